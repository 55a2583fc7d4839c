/*
 * Lists a group's members, minus its creator, so the current user can hand group ownership to one
 * of them. initLogic reads the group id from the launching intent, attaches the list adapter and
 * asks the presenter for the member list, which arrives through the view callback onMemeberList
 * and fills the shared members list that the search box later narrows. Tapping a row's change
 * button asks the chat SDK's group manager to change the owner; on success the presenter's
 * replaceGroupUid is called, and onReplaceGroupUid, like the SDK error path, sets result code 9
 * and closes the screen. The search box shows a cancel control when tapped and a clear button
 * while it holds text.
 */
package com.dorromex.treevideo.ui.huanxin;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.dorromex.treevideo.R;
import com.dorromex.treevideo.base.BasePresent;
import com.dorromex.treevideo.ui.huanxin.contract.GroupChangeOwnerContract;
import com.dorromex.treevideo.ui.huanxin.model.GroupModel;
import com.dorromex.treevideo.ui.huanxin.presenter.GroupChangeOwnerPresenter;
import com.dorromex.treevideo.utils.utilcode.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 转让群
 */

public class GroupChangeOwnerActivity extends com.dorromex.treevideo.base.BaseActivity implements GroupChangeOwnerContract.View{
    private RecyclerView recycler_view;
    private GroupChangeOwnerAdapter adapter;
    protected EditText query;
    protected ImageButton clearSearch;
    private TextView tv_title;
    private ImageView iv_back;
    /**
     * Full member list without the creator; filter builds new subsets from it, so this list keeps
     * every row while the adapter may show fewer.
     */
    protected List<GroupModel.GroupMemberItem> members = new ArrayList<>();
    GroupChangeOwnerContract.Presenter mPresenter;
    /**
     * Read from the "groupId" extra and used both for the member request and for the owner change.
     */
    private String groupId;
    @Override
    public int getLayoutRes() {
        return R.layout.activity_change_owner;
    }

    protected TextView cancel;
    @Override
    protected void initLogic() {
        mPresenter = new GroupChangeOwnerPresenter(this,this);
        groupId = getIntent().getStringExtra("groupId");
        recycler_view = findViewById(R.id.recycler_view);
        query = findViewById(R.id.query);
        cancel = findViewById(R.id.cancel);
        clearSearch = findViewById(R.id.search_clear);
        tv_title = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        tv_title.setText("移交群主");
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new GroupChangeOwnerAdapter();
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the row's change button starts a transfer; clicks on other child views of a
                // row do nothing here.
                if(view.getId()==R.id.btn_change){
                    // the adapter may be showing a filtered list, so take the member from it
                    final GroupModel.GroupMemberItem member = (GroupModel.GroupMemberItem) adapter.getItem(position);
                    //转让群主
                    new Thread(new Runnable() {
                        public void run() {
                            // The member's chat username becomes the new owner; on success the
                            // same group id and username are passed to replaceGroupUid, and the
                            // screen stays open until onReplaceGroupUid runs.
                            EMClient.getInstance().groupManager().asyncChangeOwner(groupId, member.getEmchat_username(), new EMValueCallBack<EMGroup>() {
                                @Override
                                public void onSuccess(EMGroup emGroup) {
                                    //转让成功
                                    mPresenter.replaceGroupUid(groupId,member.getEmchat_username());
                                }

                                @Override
                                public void onError(int errorId, String errorMsg) {

                                    // On failure the SDK's message is shown and the screen closes
                                    // with the same result code 9 used on success, so the caller
                                    // cannot tell the two outcomes apart by result code alone.
                                    ToastUtils.showShort(errorMsg);
                                    setResult(9);
                                    finish();
                                }
                            });
                        }
                    }).start();
                }

            }
        });
        recycler_view.setLayoutManager(new LinearLayoutManager(this));
        recycler_view.setAdapter(adapter);
        // The request is sent only after the adapter is attached, so onMemeberList always has an
        // adapter to fill.
        mPresenter.getMemeberList(groupId);
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {
        // Tapping the field reveals the cancel control and the cursor; cancel undoes both.
        query.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancel.setVisibility(View.VISIBLE);
                query.setCursorVisible(true);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                query.setCursorVisible(false);

                cancel.setVisibility(View.GONE);

                clearSearch.setVisibility(View.INVISIBLE);

                // Emptying the text fires onTextChanged, which refilters the list and hides the
                // clear button again.
                query.getText().clear();

                hideSoftKeyboard(cancel);
            }
        });
        query.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Runs on every change, before the clear button's visibility is updated for the
                // new length.
                filter(s);

                if (s.length() > 0) {

                    clearSearch.setVisibility(View.VISIBLE);

                } else {

                    clearSearch.setVisibility(View.INVISIBLE);

                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Like cancel, this relies on the TextWatcher to refilter and hide this button.
                query.getText().clear();

                hideSoftKeyboard(clearSearch);

            }
        });
    }
    /**
     * Keeps members whose nickname starts with the query, case-sensitive, and hands the adapter a
     * new list so members itself stays unchanged; for example "Li" keeps "Lin" and "Lily" but not
     * "li" or "Ali".
     */
    private void filter(CharSequence s) {
        if (!"".equals(s)){
            List<GroupModel.GroupMemberItem> mList = new ArrayList<>();
            for (GroupModel.GroupMemberItem member : members) {
                if (member.getNickname().startsWith(s.toString())) {
                    mList.add(member);
                }
            }
            adapter.setNewData(mList);
        }else {
            // Gives the adapter the full members list back.
            adapter.setNewData(members);
        }

    }


    @Override
    public BasePresent<?> getMPresenter() {
        // No base presenter is supplied; this screen calls mPresenter directly.
        return null;
    }

    @Override
    public void onError() {

    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void onReplaceGroupUid(String message) {
        ToastUtils.showShort(message);
        setResult(9);
        finish();
    }

    @Override
    public void onMemeberList(GroupModel groupModel) {
        // Cleared first so a repeated result replaces the rows instead of appending duplicates.
        members.clear();
        List<GroupModel.GroupMemberItem> group_members = groupModel.getGroup_members();
        int creatorIndex=-1;
        for (int i = 0; i < group_members.size(); i++) {
            // The uid is a string compared as an int against the creator id; a non-numeric uid
            // makes parseInt throw NumberFormatException.
            int uid = Integer.parseInt(group_members.get(i).getUid());
            if(uid==groupModel.getGroup_create_user_id()){
                creatorIndex = i;
                // Stops at the first match, so only one creator entry is ever removed; with uids
                // "7", "12", "30" and creator 12, creatorIndex is 1 and 7 and 30 remain.
                break;
            }
        }
        if(creatorIndex!=-1){
            // Removal happens after the loop so indices don't shift mid-scan, and it edits the
            // model's own list before copying; if no creator is found, every member is shown.
            group_members.remove(creatorIndex);
        }
        members.addAll(group_members);
        adapter.setNewData(members);
    }

    @NotNull
    @Override
    public Context getContext() {
        return this;
    }
}
