/*
 * Concrete presenter for the find-people tab, adding nothing beyond its contract base.
 */
package com.dorromex.treevideo.ui.main.addfriend.add.friend

class FindFriendPresent :FindFriendContract.Present()
