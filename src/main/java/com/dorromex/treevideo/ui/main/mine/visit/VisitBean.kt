/*
 * One date group of visitors: the date text and the entries listed under it, both non-null by
 * default.
 */
package com.dorromex.treevideo.ui.main.mine.visit

import com.dorromex.treevideo.ui.main.find.information.InformationBean

import java.io.Serializable

/**
 *最近访问
 */
class VisitBean : Serializable {

    var date = ""
    var list = ArrayList<InformationBean>()
}
