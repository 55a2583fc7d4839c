/*
 * Shows one chat row for a red message. The layout is picked by message direction. The bubble
 * background is chosen from the red_type and is_open attributes, and the hint text is filled in.
 * When the message status is SUCCESS and it is a ding message, the row shows how many users have
 * acked it. It also registers a listener with EaseDingMessageHelper, which reposts that count to
 * the UI whenever the ack list changes.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.R;
import com.hyphenate.easeui.model.EaseDingMessageHelper;
import com.hyphenate.easeui.model.EaseDingMessageHelper.IAckUserUpdateListener;

import java.util.List;

public class EaseChatRowRed extends EaseChatRow {
    private TextView contentView;
    private TextView redHint;
    private TextView redType;

    public EaseChatRowRed(Context context, EMMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }



    @Override
    protected void onInflateView() {

        // Both layouts must contain tv_chatcontent, tv_hint and tv_red_type, because
        // onFindViewById looks them up without knowing which one was inflated.
        inflater.inflate(message.direct() == EMMessage.Direct.RECEIVE ?
                R.layout.ease_row_received_red : R.layout.ease_row_send_red, this);


    }

    @Override
    protected void onFindViewById() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
        redHint = (TextView) findViewById(R.id.tv_hint);
        redType = (TextView) findViewById(R.id.tv_red_type);
    }

    @Override
    public void onSetUpView() {

        // Any red_type other than exactly "nomal", including a missing one that defaults to "",
        // takes the video branch. Example: a received "nomal" message with is_open true gets
        // emchat_red_recive_s. is_open defaults to false, so a message without it gets the _n
        // background.
        if (message.getStringAttribute("red_type","").equals("nomal")) {
            redType.setText(context.getResources().getString(R.string.nomal_red));
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                if (!message.getBooleanAttribute("is_open",false)) {
                    bubbleLayout.setBackgroundResource(R.drawable.emchat_red_recive_n);
                } else {
                    bubbleLayout.setBackgroundResource(R.drawable.emchat_red_recive_s);
                }
            } else {
                if (!message.getBooleanAttribute("is_open",false)) {
                    bubbleLayout.setBackgroundResource(R.drawable.emchat_red_send_n);
                } else {
                    bubbleLayout.setBackgroundResource(R.drawable.emchat_red_send_s);
                }
            }
        } else {
            redType.setText(context.getResources().getString(R.string.video_red));
            if (message.direct() == EMMessage.Direct.RECEIVE) {
                if (!message.getBooleanAttribute("is_open",false)) {
                    bubbleLayout.setBackgroundResource(R.drawable.emchat_video_red_recive_n);
                } else {
                    bubbleLayout.setBackgroundResource(R.drawable.emchat_video_red_recive_s);
                }
            } else {
                if (!message.getBooleanAttribute("is_open",false)) {
                    bubbleLayout.setBackgroundResource(R.drawable.emchat_video_red_send_n);
                } else {
                    bubbleLayout.setBackgroundResource(R.drawable.emchat_video_red_send_s);
                }
            }
        }

        // Missing attributes default to "", so the texts are blank rather than null.
        String text = message.getStringAttribute("red_num","");
        String hint = message.getStringAttribute("red_hint","");
        contentView.setText(text);
        // The red_num text is set but hidden with GONE, so it takes no space in the bubble.
        contentView.setVisibility(View.GONE);
        redHint.setText(hint);
    }

    @Override
    protected void onViewUpdate(EMMessage msg) {
        // Only SUCCESS does any work; the CREATE, FAIL and INPROGRESS handlers are empty, and
        // other statuses are ignored.
        switch (msg.status()) {
            case CREATE:
                onMessageCreate();
                break;
            case SUCCESS:
                onMessageSuccess();
                break;
            case FAIL:
                onMessageError();
                break;
            case INPROGRESS:
                onMessageInProgress();
                break;
            default:
                break;
        }
    }

    private void onMessageCreate() {}

    private void onMessageSuccess() {
        // ackedView is null-checked because the inflated layout may not provide it. A null ack
        // list counts as 0; with three acking users the format string gets 3.
        if (EaseDingMessageHelper.get().isDingMessage(message) && ackedView != null) {
            ackedView.setVisibility(View.VISIBLE);
            List<String> userIds = EaseDingMessageHelper.get().getAckUsers(message);
            int count = userIds == null ? 0 : userIds.size();
            ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
        }
        // The listener is registered on every SUCCESS update, even for messages that failed the
        // ding check above.
        EaseDingMessageHelper.get().setUserUpdateListener(message, userUpdateListener);
    }

    /**
     * Held as a field so the same listener instance is handed to the helper each time.
     */
    private IAckUserUpdateListener userUpdateListener = new IAckUserUpdateListener() {

        @Override
        public void onUpdate(List<String> userList) {
            onAckUserUpdate(userList.size());
        }
    };

    /**
     * The update is posted to ackedView's message queue, so the helper may call this from any
     * thread. The count is final so the Runnable can capture it.
     */
    public void onAckUserUpdate(final int count) {
        if (ackedView != null) {
            ackedView.post(new Runnable() {

                @Override
                public void run() {
                    ackedView.setVisibility(View.VISIBLE);
                    ackedView.setText(String.format(getContext().getString(R.string.group_ack_read_count), count));
                }
            });
        }
    }

    private void onMessageError() {}

    private void onMessageInProgress() {}
}
