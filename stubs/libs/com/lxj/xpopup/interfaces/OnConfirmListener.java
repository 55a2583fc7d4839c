/*
 * Stand-in for XPopup's OnConfirmListener: the confirm popup's OK.
 */
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
