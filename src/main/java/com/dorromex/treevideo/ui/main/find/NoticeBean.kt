/*
 * Data holder for one gift notice: gift count, name and image, plus the to_ and form_ users' ids,
 * names and avatars.
 */
package com.dorromex.treevideo.ui.main.find

class NoticeBean {
     var gift_num = 0
     var gift_name: String =""
     var gift_img: String =""
     var to_uid =0
     var to_name: String =""
     var to_avatar: String =""
     var form_uid=0
     var form_name: String =""
     var form_avatar: String =""
}
