/*
 * Captures TransDetailBean as a full Type so JSON parsing knows the target class.
 */
package com.dorromex.treevideo.ui.main.home.findtrans.transdetail

import com.google.gson.reflect.TypeToken

class TransDetailBeanType: TypeToken<TransDetailBean>() {
}
