/*
 * Stand-in for EaseUI's EaseChatRow (EaseUI is not served): the view of one message in a chat
 * list. A subclass inflates its layout (which names the bubble "bubble" and may name the
 * read-receipt count "tv_ack"), finds its views, fills them from the message and shows the
 * message's status.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;

public abstract class EaseChatRow extends LinearLayout {

    protected final LayoutInflater inflater;
    protected final Context context;
    protected final BaseAdapter adapter;
    protected final EMMessage message;
    protected final int position;
    protected View bubbleLayout;
    protected TextView ackedView;

    public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context);
        this.context = context;
        this.message = message;
        this.position = position;
        this.adapter = adapter;
        inflater = LayoutInflater.from(context);
        onInflateView();
        bubbleLayout = findViewById(R.id.bubble);
        ackedView = (TextView) findViewById(R.id.tv_ack);
        onFindViewById();
        onSetUpView();
        onViewUpdate(message);
    }

    protected abstract void onInflateView();

    protected abstract void onFindViewById();

    protected abstract void onSetUpView();

    protected abstract void onViewUpdate(EMMessage msg);
}
