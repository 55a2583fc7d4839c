/*
 * Wraps a server reply as a status code, info text and optional typed data.
 */
package com.dorromex.treevideo.net

data class BaseResponse<T>(var status: Int, var info: String, var data: T?)
