/*
 * Serializable entry of code, name and color text, each defaulting empty.
 */
package com.dorromex.treevideo.ui.account

import java.io.Serializable

 class CustomBean : Serializable {
    var dictcode  = ""
    var dictname  = ""
    var dictcolor = ""

}
