/*
 * Carries the ArrayList<GiftRankingBean> type that the presenter parses the server data into.
 */
package com.dorromex.treevideo.ui.main.home.recommend.giftranking

import com.google.gson.reflect.TypeToken

class GiftRankingListType:TypeToken<ArrayList<GiftRankingBean>>() {

}
