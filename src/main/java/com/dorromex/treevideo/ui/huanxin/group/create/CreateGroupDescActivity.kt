/*
 * Collects a group description as the final creation step, creates the group through the Hyphenate
 * SDK on a worker thread, then passes the avatar, the returned name and id, and the description to
 * the presenter. Name and avatar arrive as the Intent extras "name" and "avatar", read in
 * initLogic. On createGroupSuccess, the popup's confirm closes this screen and the
 * CreateGroupNameActivity instance held in its static field. The progress dialog opened by
 * createGroup is hidden on success or in the SDK failure branch.
 */
package com.dorromex.treevideo.ui.huanxin.group.create

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.Toast

import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMGroupManager
import com.hyphenate.chat.EMGroupOptions
import com.hyphenate.exceptions.HyphenateException
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.utils.xpopupdialog.CreateGroupHintDialog
import com.lxj.xpopup.XPopup
import kotlinx.android.synthetic.main.activity_create_group_desc.*

class CreateGroupDescActivity : BaseActivity<CreateContract.Present>(), CreateContract.View {
    // Passed to the SDK as the initial member list; this class never assigns it, so it stays
    // empty.
    var members=arrayOf<String>()
    // Set from the Intent in initLogic and read later by the createGroup worker thread.
    var groupname=""
    var groupavatar=""
    override fun createGroupSuccess(msg: String) {
        hideDialog()
        // Both touch-outside and back dismissal are off, so the popup closes through its delegate.
        XPopup.Builder(context).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                .asCustom(CreateGroupHintDialog(context, object : CreateGroupHintDialog.CreateGroupHintDialogDelegate{
                    override fun onConfirm() {
                       // Null-checked because the static reference may already be cleared.
                       if(CreateGroupNameActivity.createGroupNameActivity!=null){
                           CreateGroupNameActivity.createGroupNameActivity!!.finish()
                       }
                        finish()
                    }

                })).show()
    }

    override fun onEmpty() {
    }

    override fun onError() {

    }

    override fun getContext(): Context {
        return this
    }

    override fun initLogic() {
        groupname = intent.getStringExtra("name")
        groupavatar = intent.getStringExtra("avatar")
        iv_back.setOnClickListener{
            finish()
        }
        tv_title.text=resources.getString(R.string.group_over)
    }

    override fun setListener() {
        et_content.addTextChangedListener(object :TextWatcher{
            override fun onTextChanged(s: CharSequence?, star: Int, before: Int, count: Int) {
                // Caps input at 15 characters: pasting 20 keeps the first 15, moves the cursor to
                // the end and shows a toast. The nested setText call fires this watcher again, but
                // at length 15 it skips this branch.
                if(s.toString().length>15){
                    et_content.setText(s.toString().substring(0, 15))
                    et_content.setSelection(15)//将光标移至文字末尾
                    showToast(resources.getString(R.string.toast_feedback_maxlength))
                }
                // Shows the live count, e.g. "7/15".
                tv_content_num.text= String.format("%s/15", et_content.text.length)

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })
        btn_next.setOnClickListener{
            // Trimming makes whitespace-only input count as empty.
            if(TextUtils.isEmpty(et_content.text.trim())){
                showToast(resources.getString(R.string.group_hint))
                return@setOnClickListener
            }
            createGroup()

        }
    }

    override fun processLogic() {

    }

    // A new presenter is created and attached to this view on every call.
    override fun getMPresenter(): CreateContract.Present {
        val createGroupPresent = CreateGroupPresent()
        createGroupPresent.attachView(this)
        return createGroupPresent
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_create_group_desc
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    fun createGroup(){
        // Hidden again by createGroupSuccess or by the catch branch.
        showDialog()
        // The SDK call blocks and reports failure as HyphenateException, so it runs off the main
        // thread.
        Thread(Runnable {
            try {
                val option = EMGroupOptions()
                // Caps the group at 1000 users, makes invitees confirm, and requires approval to
                // join.
                option.maxUsers=1000
                option.inviteNeedConfirm=true
                // Invitation text is the current user id, a fixed phrase and the group name.
                val reason: String = EMClient.getInstance().currentUser + "邀请加入群：" + groupname
                option.style=EMGroupManager.EMGroupStyle.EMGroupStylePublicJoinNeedApproval
                val group = EMClient.getInstance().groupManager().createGroup(groupname, /*group_desc*/et_content.text.trim().toString(), members, /*reason*/reason, option)
                runOnUiThread{
                    // Back on the UI thread, the group's server name and id are stored along with
                    // the avatar and trimmed description.
                    mPresenter.createGroup(groupavatar,group.groupName,group.groupId,et_content.text.trim().toString())
                }
            } catch (e: HyphenateException) {
                //创建群组失败
                runOnUiThread{
                    hideDialog()
                    // Shows a failure prefix plus the SDK's localized message.
                    Toast.makeText(this, "创建群组失败:" + e.localizedMessage, Toast.LENGTH_LONG).show();
                }

            }
        }).start()
    }


}
