/*
 * Carries a status code and message; toBaseResponse wraps both with a null Void payload.
 */
package com.dorromex.treevideo.net

data class SimpleResponse(
    var status: Int,
    var info: String
) {

    fun toBaseResponse() = BaseResponse<Void>(status, info, null)

    override fun toString(): String {
        return "SimpleResponse(status=$status, info=$info)"
    }
}
