package com.dorromex.treevideo.ui.main.home.nearby

import java.io.Serializable

/**
 * Serializable, so instances can go through Java serialization such as Bundle extras.
 */
class NearbyBean:Serializable {
    /**
     * "uid"	Int	用户id
     * "avatar"	String	用户头像
     * "nickname"	String	用户昵称
     * "distance"	String	距离
     * "signature"	String	个性签名
     * "is_contract"	Int	是否签导游合约　0否 1是
     * "is_credit"	Int	是否缴纳保证金　0否 1是
     * "level"	Int	用户等级
     */

    var uid: Int=0
    var avatar: String=""
    var nickname: String=""
    var distance: String=""
    var signature: String=""
    var is_contract: Int=0
    var is_credit: Int=0
    /**
     * NearbyAdapter draws icons for levels 0 to 4.
     */
    var level: Int=0
    // 赠送
    var recharge_amount = 0 ;
    // 魅力币
    var charm_amount = 0 ;
}
