/*
 * One gift row in a user's gift list; the numbers default to 0 and the strings to empty.
 */
package com.dorromex.treevideo.ui.main.home.userdetail.giftlist

import java.io.Serializable

class GiftListBean : Serializable{
	/**
	 * diamond_amount : 1
	 * gift_img : string
	 * gift_name : string
	 * gift_num : 1
	 */

	var diamond_amount: Int = 0
	var gift_img: String = ""
	var gift_name: String = ""
	var gift_num: Int = 0
}
