/*
 * Makes a country entry usable by the index bar, with the Chinese name as the pinyin sort target.
 * Entries marked as top skip pinyin conversion and get no suspension header.
 */
package com.dorromex.treevideo.ui.account.register.selectcountry

import com.mcxtzhang.indexlib.IndexBar.bean.BaseIndexPinyinBean

class CityBean :BaseIndexPinyinBean{

    var name_zh: String? = null
    var iso: String=""
    var phonecode: Int=0
    var isTop: Boolean = false


    constructor(){

    }

    /**
     * Returns this, so the flag can be set inline while a list is being built.
     */
    fun setTop(top: Boolean) : CityBean {
        isTop = top
        return this
    }

    constructor(city: String) {
        this.name_zh = city
    }

    override fun getTarget(): String? {
        return name_zh
    }

    override fun isNeedToPinyin(): Boolean {
        return !isTop
    }

    override fun isShowSuspension(): Boolean {
        return !isTop
    }
}
