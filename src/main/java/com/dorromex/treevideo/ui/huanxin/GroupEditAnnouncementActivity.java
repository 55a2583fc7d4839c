/*
 * Shows a group's announcement from the chat SDK's locally held group and lets the owner or an
 * admin change it. initLogic loads the group by the "groupId" extra, fills the editor and decides
 * whether it can be edited; the save button then either closes the screen when nothing changed or
 * sends the new text through updateAnnouncement. That method shows a reused progress dialog and
 * passes the text to the SDK asynchronously; both callbacks move to the UI thread to dismiss the
 * dialog, closing the screen on success and staying open with a toast on failure.
 */
package com.dorromex.treevideo.ui.huanxin;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.dorromex.treevideo.R;
import com.dorromex.treevideo.base.BasePresent;

/**
 * 群编辑公告
 */
public class GroupEditAnnouncementActivity extends com.dorromex.treevideo.base.BaseActivity {
    private TextView tv_title,tv_address_save;
    private ImageView iv_back;
    private EditText edit_group_introduction;
    private String groupId;
    /**
     * Fetched once in initLogic; its announcement is the baseline that decides whether saving
     * sends anything.
     */
    private EMGroup group;
    private ProgressDialog progressDialog;
    @Override
    public int getLayoutRes() {
        return R.layout.activity_group_edit_announcement;
    }

    @Override
    public BasePresent<?> getMPresenter() {
        return null;
    }

    @Override
    protected void initLogic() {
        groupId = getIntent().getStringExtra("groupId");
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        tv_address_save = findViewById(R.id.tv_address_save);
        edit_group_introduction = findViewById(R.id.edit_group_introduction);
        tv_title.setText("群组公告");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        edit_group_introduction.setText(group.getAnnouncement());
        // Save is shown and the editor focusable only when the current user owns the group or is
        // in its admin list; everyone else gets read-only text.
        if(group.getOwner().equals(EMClient.getInstance().getCurrentUser()) || group.getAdminList().contains(EMClient.getInstance().getCurrentUser())) {
            tv_address_save.setVisibility(View.VISIBLE);
            edit_group_introduction.setFocusable(true);
            edit_group_introduction.setFocusableInTouchMode(true);
        }else {
            tv_address_save.setVisibility(View.GONE);
            edit_group_introduction.setFocusable(false);
            edit_group_introduction.setFocusableInTouchMode(false);
        }
        tv_address_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String s = edit_group_introduction.getText().toString();
                // Text equal to the stored announcement closes the screen without a request.
                if (!s.equals(group.getAnnouncement())) {
                    // The callbacks dismiss the dialog and, on success, call finish.
                    updateAnnouncement(s);
                } else {
                    finish();
                }
            }

        });

    }

    private void updateAnnouncement(final String announcement) {
        // The return value is ignored because the method also stores the dialog in the field used
        // below.
        createProgressDialog();
        progressDialog.setMessage("更新中 ...");
        progressDialog.show();
        // 调用sdk的更新群信息方法
        EMClient.getInstance().groupManager().asyncUpdateGroupAnnouncement(groupId, announcement, new EMCallBack() {

            @Override
            public void onSuccess() {
                // runOnUiThread posts the work to the main thread, where the dialog and views may
                // be touched.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        edit_group_introduction.setText(announcement);
                        finish();
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {
            }

            @Override
            public void onError(int code, final String error) {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // The screen stays open with the user's text still in the editor, so
                        // saving can be tried again.
                        progressDialog.dismiss();
                        Toast.makeText(GroupEditAnnouncementActivity.this, "更新失败," + error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

    }
    /**
     * Creates the dialog once and reuses it on later saves; touches outside it do not dismiss it.
     */
    private ProgressDialog createProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        return progressDialog;
    }
    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }
}
