/*
 * Empty Serializable type with no fields.
 */
package com.dorromex.treevideo.ui.main.home.recommend.search

import java.io.Serializable

class SearchBean : Serializable
