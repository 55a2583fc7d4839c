/*
 * Declares the language screen's success callback and a presenter operation that takes an integer
 * language code.
 */
package com.dorromex.treevideo.ui.main.mine.setting.language

import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.base.BaseView

interface LanguageContract {
    interface View : BaseView {
        fun setLangSuccess(msg: String)
    }

    abstract class Presenter : BasePresent<View>() {
        abstract fun setLang(lang: Int)
    }
}
