/*
 * setLang collects the login token and the given language code into a request map under the keys
 * token and lang.
 */
package com.dorromex.treevideo.ui.main.mine.setting.language

import com.dorromex.treevideo.utils.LoginUtils

import java.util.HashMap

class LanguagePresenter : LanguageContract.Presenter() {
    override fun setLang(lang: Int) {
        val map: HashMap<String, Any> = HashMap()
        map["token"] = LoginUtils.getToken()
        map["lang"] = lang
    }
}
