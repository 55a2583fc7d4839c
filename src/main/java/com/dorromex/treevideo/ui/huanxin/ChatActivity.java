/*
 * Drives one conversation screen from its intent extras. initLogic stores the chat id and the
 * group flag, and every later step uses them. refresh rereads the conversation into messages and
 * redraws the list. send sets the group type before sending. The settings, announcement and
 * renewal buttons all pass that same id. Red packets leave through NomalRedActivity and
 * onActivityResult, and come back through openRed and onOpenRedSuccess, which marks the message
 * opened and shows its details.
 */
package com.dorromex.treevideo.ui.huanxin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dorromex.treevideo.R;
import com.dorromex.treevideo.base.BaseActivity;
import com.dorromex.treevideo.db.DemoDBManager;
import com.dorromex.treevideo.helper.DemoHelper;
import com.dorromex.treevideo.ui.huanxin.group.create.groupcard.GroupCardActivity;
import com.dorromex.treevideo.ui.huanxin.group.groupset.GroupSettingDescActivity;
import com.dorromex.treevideo.ui.huanxin.red.nomal.NomalRedActivity;
import com.dorromex.treevideo.ui.huanxin.red.reddetail.RedDetailActivity;
import com.dorromex.treevideo.ui.huanxin.userset.UserSettingActivity;
import com.dorromex.treevideo.ui.main.home.matching.MatchBean;
import com.dorromex.treevideo.utils.ImageLoader;
import com.dorromex.treevideo.utils.xpopupdialog.RedOpenDialog;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.domain.EaseGroupInfo;
import com.hyphenate.easeui.widget.chatrow.EaseChatRowRed;
import com.hyphenate.easeui.widget.presenter.EaseChatGiftPresenter;
import com.lxj.xpopup.XPopup;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat with one user ("chatType" 1) or a group (2), named by "userId" (a chat user name or a
 * group's chat id): its messages (text, red packets, gifts), sending text and red packets, and the
 * settings of the user or group. A user met by matching or customer service ("isfindfriend")
 * comes with "nickname" and "avatar"; a customer-service chat ("isserverchat") has no red packets
 * and no settings. A group whose card has run out offers its renewal.
 */
public class ChatActivity extends BaseActivity<ChatContract.Present> implements ChatContract.View {

    /**
     * Request code that both red buttons use, tying their result to onActivityResult.
     */
    private static final int REQUEST_RED = 1;

    /** The open chat screen; leaving or dissolving its group finishes it. */
    public static ChatActivity activityInstance;

    /**
     * Rebuilt wholesale by refresh. The adapter and the item click read the same list, so their
     * positions stay aligned with the rows shown.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();
    /** A message that arrives while the chat is shown is shown at once. */
    private final EMMessageListener listener = received -> runOnUiThread(this::refresh);
    private String toChatUsername;
    /**
     * True only for chatType 2; any other value, including the default 1 when the extra is
     * missing, means a one-to-one chat.
     */
    private boolean group;
    private EditText input;
    private TextView renew;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_chat;
    }

    @Override
    public ChatContract.Present getMPresenter() {
        // Attached here because BaseActivity only stores what this returns, and openRed later
        // calls the presenter.
        ChatPresent present = new ChatPresent();
        present.attachView(this);
        return present;
    }

    @Override
    protected void initLogic() {
        // Set on each creation, so the newest chat screen wins; onDestroy clears it only while it
        // still points here.
        activityInstance = this;
        toChatUsername = getIntent().getStringExtra("userId");
        group = getIntent().getIntExtra("chatType", 1) == 2;
        String nickname = getIntent().getStringExtra("nickname");
        // The title prefers the passed nickname for a matched user. Otherwise displayName looks
        // the id up, e.g. an unknown user without the extra shows its raw chat user name.
        boolean findFriend = getIntent().getBooleanExtra("isfindfriend", false);
        ((TextView) findViewById(R.id.tv_title)).setText(findFriend && !TextUtils.isEmpty(nickname)
                ? nickname : displayName(toChatUsername, group));
        String avatar = getIntent().getStringExtra("avatar");
        // The avatar view is made visible only when the extra is non-empty.
        if (!TextUtils.isEmpty(avatar)) {
            ImageView avatarView = findViewById(R.id.iv_avatar);
            avatarView.setVisibility(View.VISIBLE);
            ImageLoader.loadHead(this, avatarView, avatar);
        }
        // Customer-service chats hide both red-packet buttons and the settings button.
        if (getIntent().getBooleanExtra("isserverchat", false)) {
            findViewById(R.id.tv_red).setVisibility(View.GONE);
            findViewById(R.id.tv_video_red).setVisibility(View.GONE);
            findViewById(R.id.tv_setting).setVisibility(View.GONE);
        }
        findViewById(R.id.tv_announcement).setVisibility(group ? View.VISIBLE : View.GONE);
        input = findViewById(R.id.et_sendmessage);
        renew = findViewById(R.id.tv_renew);
        ((ListView) findViewById(R.id.list)).setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_send).setOnClickListener(v -> {
            String text = input.getText().toString();
            // Whitespace-only input is ignored, but other text is sent untrimmed, e.g. " hi " goes
            // out with its spaces.
            if (!TextUtils.isEmpty(text.trim())) {
                send(EMMessage.createTxtSendMessage(text, toChatUsername));
                input.setText("");
            }
        });
        // Both red buttons open the same screen, with type 0 for nomal and 1 for video. They share
        // REQUEST_RED, so onActivityResult handles either one.
        findViewById(R.id.tv_red).setOnClickListener(v -> startActivityForResult(
                new Intent(this, NomalRedActivity.class).putExtra("type", 0), REQUEST_RED));
        findViewById(R.id.tv_video_red).setOnClickListener(v -> startActivityForResult(
                new Intent(this, NomalRedActivity.class).putExtra("type", 1), REQUEST_RED));
        // The group flag picks the group or the user settings screen, both keyed by the same chat
        // id.
        findViewById(R.id.tv_setting).setOnClickListener(v -> startActivity(group
                ? new Intent(this, GroupSettingDescActivity.class).putExtra("chatid", toChatUsername)
                : new Intent(this, UserSettingActivity.class).putExtra("chatid", toChatUsername)));
        findViewById(R.id.tv_announcement).setOnClickListener(v -> startActivity(
                new Intent(this, GroupEditAnnouncementActivity.class).putExtra("groupId", toChatUsername)));
        renew.setOnClickListener(v -> startActivity(new Intent(this, GroupCardActivity.class)
                .putExtra("isbuycard", true).putExtra("emChatId", toChatUsername)));
        ((ListView) findViewById(R.id.list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row reacts to a tap; openRed returns early for rows that are not red
                // packets.
                openRed(messages.get(position));
            }
        });
    }

    @Override
    protected void processLogic() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The renewal button shows only when a stored group row has is_invalid "1". A missing row,
        // or a one-to-one chat, hides it.
        EaseGroupInfo info = group ? DemoDBManager.getInstance().getGroup(toChatUsername) : null;
        renew.setVisibility(info != null && "1".equals(info.getIs_invalid()) ? View.VISIBLE : View.GONE);
        refresh();
        // Registered only while resumed and removed in onPause. Messages that arrive while paused
        // show up through the refresh at the next resume.
        EMClient.getInstance().chatManager().addMessageListener(listener);
    }

    @Override
    protected void onPause() {
        EMClient.getInstance().chatManager().removeMessageListener(listener);
        super.onPause();
    }

    private void refresh() {
        messages.clear();
        // Reloads the conversation's messages rather than appending, and marks them read because
        // they are now on screen.
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages.addAll(conversation.getAllMessages());
        }
        adapter.notifyDataSetChanged();
    }

    private void send(EMMessage message) {
        // Only groups change the type; one-to-one messages keep the type they were created with.
        if (group) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // Refreshing right after sending shows the outgoing message at once, with its current
        // status.
        refresh();
    }

    /**
     * A red packet someone else sent and this user has not opened is offered in a dialog; opening
     * takes its money. The sender, and whoever has opened it, sees its details.
     */
    private void openRed(final EMMessage message) {
        final String redType = message.getStringAttribute("red_type", "");
        // Messages without red_type are plain text or gifts and do nothing on tap.
        if (redType.isEmpty()) {
            return;
        }
        // Any red_type other than "nomal" counts as video, e.g. "video" gives type 1.
        final int type = redType.equals("nomal") ? 0 : 1;
        // is_open is the flag that onOpenRedSuccess writes into the stored message, so a packet
        // opened once is not offered again here.
        if (message.direct() == EMMessage.Direct.SEND || message.getBooleanAttribute("is_open", false)) {
            showRedDetail(message.getMsgId(), type);
            return;
        }
        // The sender's avatar comes only from the matched-users table; a sender not in it gets an
        // empty avatar.
        MatchBean sender = DemoDBManager.getInstance().getFindFriend(message.getFrom());
        // The dialog's callback passes the type, red_id and message id to the presenter; the
        // message id lets onOpenRedSuccess find the message again.
        new XPopup.Builder(this).asCustom(new RedOpenDialog(this, type, sender == null ? "" : sender.getAvatar(),
                displayName(message.getFrom(), false), message.getStringAttribute("red_hint", ""),
                () -> mPresenter.openRed(type, message.getStringAttribute("red_id", ""), message.getMsgId()))).show();
    }

    @Override
    public void onOpenRedSuccess(String messageId, int type) {
        // Looked up again by id, so the is_open change is made on the stored message, which
        // updateMessage then saves.
        EMMessage message = EMClient.getInstance().chatManager().getMessage(messageId);
        message.setAttribute("is_open", true);
        EMClient.getInstance().chatManager().updateMessage(message);
        // Refreshes so the list reflects the opened state before the detail screen covers it.
        refresh();
        showRedDetail(messageId, type);
    }

    @Override
    public void onOpenRedFail(String msg) {
        showToast(msg);
    }

    private void showRedDetail(String messageId, int type) {
        EMMessage message = EMClient.getInstance().chatManager().getMessage(messageId);
        startActivity(new Intent(this, RedDetailActivity.class).putExtra("red_id", message.getStringAttribute("red_id", ""))
                .putExtra("messageid", messageId).putExtra("type", type));
    }

    /** A red packet made in NomalRedActivity goes into the chat as a message carrying its details. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A message is built only when the red-packet screen returns RESULT_OK with status
        // "success"; any other result sends nothing.
        if (requestCode == REQUEST_RED && resultCode == Activity.RESULT_OK && "success".equals(data.getStringExtra("status"))) {
            int type = data.getIntExtra("type", 0);
            String hint = data.getStringExtra("hint");
            // The body is the packet label in brackets followed by the hint, e.g. hint "Enjoy"
            // gives "[label]Enjoy"; text() and plain rows show this.
            EMMessage message = EMMessage.createTxtSendMessage(
                    "[" + getString(type == 0 ? R.string.nomal_red : R.string.video_red) + "]" + hint, toChatUsername);
            // getView and openRed read these attributes back: red_type picks the row and the
            // packet type, red_id identifies the packet, and is_open starts false.
            message.setAttribute("red_type", type == 0 ? "nomal" : "video");
            message.setAttribute("red_num", data.getStringExtra("money"));
            message.setAttribute("red_hint", hint);
            message.setAttribute("red_id", data.getStringExtra("red_id"));
            message.setAttribute("is_open", false);
            send(message);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the static only while it still refers to this screen, so a newer chat screen
        // keeps its reference.
        if (activityInstance == this) {
            activityInstance = null;
        }
        super.onDestroy();
    }

    /** The name a chat shows: a group's name, or a user's nickname as far as this device knows it. */
    public static String displayName(String id, boolean isGroup) {
        // For groups the order is the chat SDK's group name, then the locally saved name, then the
        // raw id.
        if (isGroup) {
            EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(id);
            EaseGroupInfo info = DemoDBManager.getInstance().getGroup(id);
            return emGroup != null ? emGroup.getGroupName() : info != null ? info.getGroupname() : id;
        }
        // For users the order is the matched-users table, then the contact nicknames, then the raw
        // id, e.g. an unknown id x1 shows as x1.
        MatchBean friend = DemoDBManager.getInstance().getFindFriend(id);
        String contact = DemoHelper.getInstance().getContactList().get(id);
        return friend != null ? friend.getNickname() : contact != null ? contact : id;
    }

    /** What a message shows in one line: its text. */
    public static String text(EMMessage message) {
        // The body is read as text; every message this screen creates is a text message.
        return ((EMTextMessageBody) message.getBody()).getMessage();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onEmpty() {
    }

    @Override
    public void onError() {
    }

    private class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids because refresh rebuilds the list each time.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            EMMessage message = getItem(position);
            // A red_type makes a red-packet row; otherwise a gift_name makes a gift row; otherwise
            // the message gets a plain bubble. A message with both attributes shows as a red
            // packet.
            if (!message.getStringAttribute("red_type", "").isEmpty()) {
                return new EaseChatRowRed(ChatActivity.this, message, position, this);
            }
            if (!message.getStringAttribute("gift_name", "").isEmpty()) {
                return new EaseChatGiftPresenter().createChatRow(ChatActivity.this, message, position, this);
            }
            LinearLayout row = (LinearLayout) LayoutInflater.from(ChatActivity.this).inflate(R.layout.row_chat_text, parent, false);
            boolean sent = message.direct() == EMMessage.Direct.SEND;
            // Sent messages align to the end with the send background, and received ones align to
            // the start.
            row.setGravity(sent ? Gravity.END : Gravity.START);
            TextView content = row.findViewById(R.id.tv_chatcontent);
            content.setText(text(message));
            content.setBackgroundResource(sent ? R.drawable.bg_chat_send : R.drawable.bg_chat_received);
            // The status marker shows only for messages whose send failed.
            row.findViewById(R.id.tv_status).setVisibility(message.status() == EMMessage.Status.FAIL ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
