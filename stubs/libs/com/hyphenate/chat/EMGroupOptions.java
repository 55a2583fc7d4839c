/*
 * Stand-in for the Easemob IM SDK's EMGroupOptions: how a new group is set up.
 */
package com.hyphenate.chat;

public class EMGroupOptions {

    public int maxUsers = 200;
    public boolean inviteNeedConfirm;
    public EMGroupManager.EMGroupStyle style = EMGroupManager.EMGroupStyle.EMGroupStylePrivateOnlyOwnerInvite;
}
