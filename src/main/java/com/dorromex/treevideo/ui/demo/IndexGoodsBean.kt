package com.dorromex.treevideo.ui.demo

/**
 * A goods row of the demo square's list (its presenter fetches none).
 */
class IndexGoodsBean
