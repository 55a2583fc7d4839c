/*
 * Supplies gift chat rows: onCreateChatRow builds an EaseChatRowGift for the message, passing the
 * context, message, position and adapter straight through.
 */
package com.hyphenate.easeui.widget.presenter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowGift;

public class EaseChatGiftPresenter extends EaseChatRowPresenter {
    private static final String TAG = "EaseChatGiftPresenter";

    @Override
    protected EaseChatRow onCreateChatRow(Context cxt, EMMessage message, int position, BaseAdapter adapter) {
        return new EaseChatRowGift(cxt, message,position,adapter);
    }
}
