package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

/**
 * Chat row for gift messages: the gift's name and count (attributes gift_name and gift_num) in a
 * gift bubble, on the sender's or the receiver's side.
 */
public class EaseChatRowGift extends EaseChatRow {
    private TextView giftView;

    public EaseChatRowGift(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflateView() {
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_gift : R.layout.ease_row_send_gift, this);
    }

    @Override
    protected void onFindViewById() {
        giftView = (TextView) findViewById(R.id.tv_gift);
    }

    @Override
    public void onSetUpView() {
        giftView.setText(context.getString(R.string.gift_message,
                message.getStringAttribute("gift_name", ""), message.getStringAttribute("gift_num", "1")));
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
    }
}
