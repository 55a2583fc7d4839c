/*
 * Concrete presenter the activity creates; it adds no behavior of its own.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupavatar

class GroupAvatarPresent: GroupAvatarContract.Present() {

}
