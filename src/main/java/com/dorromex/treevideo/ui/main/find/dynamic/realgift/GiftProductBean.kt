/*
 * A serializable gift product with its attribute groups and per-variant values; the whole object
 * is passed to SelectFormatActivity as the "bean" extra.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.realgift

import java.io.Serializable

class GiftProductBean : Serializable {

    var pro_id: Int = 0
    var pro_name: String = ""
    var productAttr: ArrayList<ProductAttrItem> = arrayListOf()
    var productValue: ArrayList<ProductValueItem> = arrayListOf()
    var pro_img: String = ""
    var price: String = ""
    var sales: Int = 0

    class ProductAttrItem : Serializable{
        var product_id: Int = 0

        //属性名称
        var attr_name: String = ""

        //属性值
        var attr_values: ArrayList<String> = arrayListOf()
    }

    /**
     * One variant entry, whose price and image are kept apart from the product's own.
     */
    class ProductValueItem : Serializable {
        var get_charms: Int = 0
        var suk: String = ""
        var price: String = ""
        var image: String = ""
        var unique: String = ""


    }
}
