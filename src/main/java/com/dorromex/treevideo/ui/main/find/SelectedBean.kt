/*
 * Holds one set of filter choices, defaulting to ages 0 to 100, seeFrom 2 and nearby 1.
 */
package com.dorromex.treevideo.ui.main.find

class SelectedBean {
     var sexSelect: String = ""
     var seeFrom: Int = 2
     var nearby: Int = 1
     var cityname: String = ""
     var cityid: String = ""
     var minAge: Int = 0
     var maxAge: Int = 100
}
