package com.dorromex.treevideo.ui.main.mine.wallet.translate.translateinfo

/**
 * Filled by getInfo through Gson, so field names must match the server's keys. Keys the response
 * lacks keep these defaults.
 */
class TranslateInfoBean {

    var id = 0//主键
    var status = 0//申请状态的状态
    var translation = 0//是否是翻译员
    var uid = 0//用户id
    var realname = ""//姓名
    var sex = 1//性别
    var native = ""//用户母语
    var study_time = ""//用户学习用户时间
    var industry = ""//目前用户所在行业
    var residence = ""//用户居住英文
    var familiar_places = ""//用户居住地熟悉城市
    var good_industry = ""//用户了解行业
    var refuse_type = 1//接单方向类型
    var refuse_type_name = ""//接单方向
    var mobile = ""//电话号码
    var zalo = ""//Zalo
    var wx = ""//微信
    var qq = ""//QQ
    var idcard = ""//身份证号
    var idimgzm = ""//身份证正面
    var idimgfm = ""//身份证反面
    var scidimg = ""//手持证件照
    var certificateimg = ""//双语证书
    var nickname = ""//昵称
    var avatar = ""//头像

}
