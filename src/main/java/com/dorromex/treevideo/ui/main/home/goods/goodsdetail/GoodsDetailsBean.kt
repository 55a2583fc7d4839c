/*
 * Holds product detail fields, each defaulting to zero, an empty string or an empty list.
 */
package com.dorromex.treevideo.ui.main.home.goods.goodsdetail

class GoodsDetailsBean {
    var pro_id=0
    var pro_name=""
    var slider_image=ArrayList<String>()
    var video_url=""
    var price=""
    var ot_price=""
    var label=""
    var wx=""
    var qq=""
    var zalo=""
}
