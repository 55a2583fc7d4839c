/*
 * Empty Serializable class with no fields or methods.
 */
package com.dorromex.treevideo.ui.main.message.systemmsg

import java.io.Serializable

class SystemMsgBean : Serializable {

}
