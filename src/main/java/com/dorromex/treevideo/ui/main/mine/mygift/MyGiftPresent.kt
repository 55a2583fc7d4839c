package com.dorromex.treevideo.ui.main.mine.mygift

/**
 * 我的礼物
 */
class MyGiftPresent : MyGiftContract.Present() {
}
