/*
 * Data holder for one broadcast entry; FindFragment displays the nickname and content of the first
 * one.
 */
package com.dorromex.treevideo.ui.main.find

class BroadCastBean {
     var uid:Int=0
     var nickname: String =""
     var content: String =""
     var topoff_time=0
     var show_time=0
     var bro_id=0
     var type=1
}
