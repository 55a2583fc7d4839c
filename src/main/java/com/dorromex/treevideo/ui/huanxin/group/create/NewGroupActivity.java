/*
 * Collects a group name, an introduction and a member list, then passes them to GroupCardActivity
 * to continue creating the group. Each settings row opens an editor or picker with
 * startActivityForResult, and onActivityResult copies the returned value back into this screen's
 * views or member arrays. save checks that a name and at least one member exist before it moves
 * on. A static field exposes the live instance, and it is cleared on destroy. When the presenter
 * calls back into createGroupSuccess, the screen reports RESULT_OK and closes.
 */
package com.dorromex.treevideo.ui.huanxin.group.create;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorromex.treevideo.R;
import com.dorromex.treevideo.base.BaseActivity;
import com.dorromex.treevideo.ui.huanxin.GroupIntroActivity;
import com.dorromex.treevideo.ui.huanxin.GroupNameActivity;
import com.dorromex.treevideo.ui.huanxin.GroupPickContactsActivity;
import com.dorromex.treevideo.ui.huanxin.group.create.groupcard.GroupCardActivity;
import com.dorromex.treevideo.utils.utilcode.ToastUtils;

import org.jetbrains.annotations.NotNull;

public class NewGroupActivity extends BaseActivity<CreateContract.Present> implements CreateContract.View {
    private TextView introductionEditText;
    private ProgressDialog progressDialog;
    /**
     * Display names and ids of the chosen members, kept as parallel arrays from the picker. Both
     * start empty, so save refuses to continue until members have been picked.
     */
    private String[] members = new String[]{};
    private String[] members_uid = new String[]{};
    private LinearLayout ll_group_name;
    private LinearLayout ll_group_introduction;
    private LinearLayout ll_member;
    private TextView tv_group_name;
    private TextView tv_member_num;
    private TextView tv_group_chat_profile;
    /**
     * Although these are named RESULT_, they are used as request codes for startActivityForResult
     * and are matched against requestCode in onActivityResult.
     */
    public static final int RESULT_GROUP_NAME = 2;
    public static final int RESULT_GROUP_INTRO = 3;
    public static final int RESULT_MEMBERS = 4;
    /**
     * Set in initLogic so that other screens can reach the running instance, and cleared in
     * onDestroy.
     */
    public static NewGroupActivity newGroupActivityInstance = null;
    private CreateGroupPresent mPresenter;

    /**
     * Does not create the group itself: after validation it forwards the name, both member arrays
     * and the description as intent extras to GroupCardActivity. The name is checked before the
     * members, so with both missing the user only sees the name prompt.
     */
    public void save(View view) {
        String name = tv_group_name.getText().toString();
        String st1 = getResources().getString(R.string.Is_to_create_a_group_chat);
        String st2 = getResources().getString(R.string.Failed_to_create_groups);
        if (TextUtils.isEmpty(name)) {
            showToast("请填写群名称");
            return;
        }
        // The id array decides whether members were picked, and the names array travels with it.
        if (members_uid.length > 0) {
            String desc = introductionEditText.getText().toString();
            Intent intent = new Intent(NewGroupActivity.this, GroupCardActivity.class);
            intent.putExtra("groupname", name);
            intent.putExtra("members", members);
            intent.putExtra("memberid", members_uid);
            intent.putExtra("desc", desc);
            startActivity(intent);

        } else {
            showToast("请选择群成员");
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or picker returns a result other than RESULT_OK, and the current
        // values are then left as they were.
        if (resultCode == RESULT_OK) {
            // 群名
            if (requestCode == RESULT_GROUP_NAME) {
                String stringExtra = data.getStringExtra("data");
                Log.e("123", data.getStringExtra("data"));
                tv_group_name.setText(stringExtra);
            }
            if (requestCode == RESULT_GROUP_INTRO) {
                // Once an introduction comes back, the placeholder prompt is hidden so it does not
                // show beside the text.
                tv_group_chat_profile.setVisibility(View.GONE);
                introductionEditText.setText(data.getStringExtra("data"));
            }
            if (requestCode == RESULT_MEMBERS) {
                // Both arrays are replaced as a whole, not merged. For example, if the picker
                // returns three names, the count label reads "3".
                members = data.getStringArrayExtra("newmembers");
                members_uid = data.getStringArrayExtra("newmembers_uid");
                tv_member_num.setText(String.valueOf(members.length));
            }
        }
    }

    public void back(View view) {
        finish();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.em_activity_new_group;
    }

    @Override
    protected void initLogic() {
        // The presenter is created and attached before anything else, so getMPresenter returns it
        // from this point on.
        mPresenter = new CreateGroupPresent();
        mPresenter.attachView(this);
        newGroupActivityInstance = this;
        introductionEditText = findViewById(R.id.edit_group_introduction);
        tv_member_num = findViewById(R.id.tv_member_num);
        tv_group_name = findViewById(R.id.tv_group_name);
        tv_group_chat_profile = findViewById(R.id.tv_group_chat_profile);
        ll_group_name = findViewById(R.id.ll_group_name);
        ll_group_introduction = findViewById(R.id.ll_group_introduction);
        ll_member = findViewById(R.id.ll_member);

        ll_group_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each row passes the current value with "editable" set, so the editor opens
                // pre-filled, and the edited value comes back in the "data" extra.
                startActivityForResult(new Intent(NewGroupActivity.this, GroupNameActivity.class)
                                .putExtra("editable", true)
                                .putExtra("data", tv_group_name.getText().toString()),
                        RESULT_GROUP_NAME);
            }
        });

        ll_group_introduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(NewGroupActivity.this, GroupIntroActivity.class)
                                .putExtra("editable", true)
                                .putExtra("data", introductionEditText.getText().toString()),
                        RESULT_GROUP_INTRO);
            }
        });

        ll_member.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String groupName = tv_group_name.getText().toString();
                // The picker receives the current group name. Its result is read from the
                // "newmembers" and "newmembers_uid" extras.
                startActivityForResult(new Intent(NewGroupActivity.this, GroupPickContactsActivity.class)
                                .putExtra("groupName", groupName),
                        RESULT_MEMBERS);
            }
        });

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onEmpty() {

    }

    @NotNull
    @Override
    public CreateContract.Present getMPresenter() {
        return mPresenter;
    }

    /**
     * Dismisses the progress dialog if one exists, shows the server message, and finishes with
     * RESULT_OK so that the screen which started this one learns the group was created.
     */
    @Override
    public void createGroupSuccess(@NotNull String result) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        ToastUtils.showShort(result);
        setResult(RESULT_OK);
        finish();
    }

    @NotNull
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // The static reference is cleared only if it still points to this instance, so a newer
        // NewGroupActivity that has already replaced it keeps its entry.
        if (newGroupActivityInstance == this) {
            newGroupActivityInstance = null;
        }
        super.onDestroy();
    }
}
