/*
 * Empty Serializable class with no fields or methods.
 */
package com.dorromex.treevideo.ui.main.message.alllike

import java.io.Serializable

class AllLikeBean : Serializable {

}
