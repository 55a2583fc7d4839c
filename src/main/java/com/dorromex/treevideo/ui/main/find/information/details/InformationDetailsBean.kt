/*
 * A plain holder for one information item's details, passed to getDataListSuccess; its numbers
 * default to 0 and its strings to empty.
 */
package com.dorromex.treevideo.ui.main.find.information.details

class InformationDetailsBean {
    var id = 0                  //信息的id
    var title = ""              //信息的标题
    var uid = 0                 //信息发布者的uid
    var avatar = ""             //信息发布者的头像地址
    var nickname = ""           //信息发布者的昵称
    var infoUrl = ""            //信息内容地址
    var add_time = ""           //发布时间
}
