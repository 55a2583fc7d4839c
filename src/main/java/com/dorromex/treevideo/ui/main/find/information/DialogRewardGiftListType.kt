/*
 * Keeps ArrayList<GiftListBean> available at runtime for parsing the getRewardGiftList response.
 */
package com.dorromex.treevideo.ui.main.find.information

import com.google.gson.reflect.TypeToken
import com.dorromex.treevideo.ui.main.mine.mygift.giftlist.GiftListBean

import java.util.ArrayList

class DialogRewardGiftListType : TypeToken<ArrayList<GiftListBean>>() {
}
