/*
 * Shows the user's group chats in a pull-to-refresh list with a search box, and opens a group chat
 * or the new-group screen from it. initLogic wires views and listeners, and every reload path
 * (swipe, resume, cancel or clear of the search, the local "action_group_changed" broadcast,
 * return from request 1024) ends in getData, which asks a presenter for the groups. Results arrive
 * in onGroupsSuccess, which replaces dataList, feeds the adapter, stores the groups through
 * DemoDBManager and toggles the empty layout; failures arrive in onError and go through handler.
 * The static instance and the receiver are set up in initLogic and released in onDestroy.
 */
package com.dorromex.treevideo.ui.huanxin.group

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.hyphenate.easeui.domain.EaseGroupInfo
import com.hyphenate.easeui.utils.EaseCommonUtils
import com.hyphenate.easeui.utils.SoftKeyboardUtils
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.db.DemoDBManager
import com.dorromex.treevideo.ui.huanxin.ChatActivity
import com.dorromex.treevideo.ui.huanxin.group.create.NewGroupActivity

/**
 * 群聊列表
 */
class GroupsActivity: BaseActivity<GroupContract.Present>(),GroupContract.View,GroupsAdapter.GroupsAdapterDelegate {

    companion object {
        /**
         * Points at the running screen from initLogic until onDestroy, and is null otherwise.
         */
        var instance:GroupsActivity? = null
        val TAG = "GroupsActivity"

    }

    private var groupListView: RecyclerView? = null
    private var swipeRefreshLayout: SwipeRefreshLayout? = null
    private var query: EditText? = null
    private var clearSearch: ImageButton? = null
    private var inputMethodManager: InputMethodManager? = null
    private var groupAdapter: GroupsAdapter? = null
    /**
     * The item click handler reads groups from this list by adapter position, so it is refilled in
     * onGroupsSuccess and handed to the adapter as its data.
     */
    private val dataList = ArrayList<GroupBean>()
    private var progressBar: View? = null
    private var cancel: TextView? = null
    private var listFrameLayout: FrameLayout? = null
    /**
     * Kept so onDestroy can unregister the same receiver from LocalBroadcastManager.
     */
    private var groupChangeReceiver: BroadcastReceiver? = null
    override fun initLogic() {
        instance = this@GroupsActivity
        inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        groupListView = findViewById(R.id.list) as RecyclerView
        groupAdapter = GroupsAdapter()
        groupListView!!.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        groupListView!!.adapter = groupAdapter
        swipeRefreshLayout = findViewById(R.id.swipe_layout) as SwipeRefreshLayout
        swipeRefreshLayout!!.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light)

        swipeRefreshLayout!!.setOnRefreshListener { getData() }
        // Opens ChatActivity with chatType 2 and the clicked group's group_emchat_id as userId,
        // looked up in dataList by position.
        groupAdapter?.setOnItemClickListener  { adapter, view, position ->
            startActivityForResult(Intent(this@GroupsActivity,ChatActivity::class.java).putExtra("chatType",2).putExtra("userId",dataList.get(position).group_emchat_id), 0)
        }

        groupAdapter?.delegate = this

        // Any touch on the list hides the keyboard unless the window's soft input mode is
        // STATE_HIDDEN; both branches return false so scrolling and item clicks still receive the
        // event.
        groupListView!!.setOnTouchListener(object :View.OnTouchListener{
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (window.attributes.softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
                    if (currentFocus != null)
                        inputMethodManager!!.hideSoftInputFromWindow(currentFocus!!.getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS)
                    return false
                }
                return false
            }
        })
        registerGroupChangeReceiver()
        query = findViewById(R.id.query) as EditText
        cancel = findViewById(R.id.cancel) as TextView
        clearSearch =  findViewById(R.id.search_clear) as ImageButton
        listFrameLayout = findViewById(R.id.list_frameLayout) as FrameLayout
        clearSearch = findViewById(R.id.search_clear) as ImageButton
        cancel = findViewById(R.id.cancel) as TextView
        // Tapping the search box shows the cancel button and the cursor.
        query!!.setOnClickListener{
            cancel!!.visibility = View.VISIBLE
            query!!.isCursorVisible = true
        }

        // Cancel resets the search. Clearing the text also fires onTextChanged with an empty
        // string, which filters with "" and hides the clear button; the list is then reloaded from
        // the presenter.
        cancel!!.setOnClickListener{
            query!!.isCursorVisible = false
            cancel!!.visibility = View.GONE
            clearSearch!!.visibility = View.INVISIBLE
            query!!.text.clear()
            hideSoftKeyboard(cancel!!)
            getData()
        }

        // Enter closes the keyboard only on key-up, so it runs once per press; returning false
        // lets the EditText still handle the key.
        query!!.setOnKeyListener{ v, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {

                    SoftKeyboardUtils.closeInoutDecorView(this@GroupsActivity)
                    hideSoftKeyboard(query!!)
                }
            }
            false
        }

        query!!.addTextChangedListener(object:TextWatcher{
            override fun afterTextChanged(s: Editable) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            // Each edit runs the adapter's filter on the current text; the clear button shows only
            // for non-empty text, e.g. "ab" makes it VISIBLE and "" makes it INVISIBLE.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (groupAdapter != null) {
                    groupAdapter?.filter?.filter(s)
                }
                if (s.length > 0) {
                    clearSearch!!.visibility = View.VISIBLE
                } else {
                    clearSearch!!.visibility = View.INVISIBLE
                }
            }
        })

        // Empties the query, which refilters via onTextChanged, then reloads the groups.
        clearSearch!!.setOnClickListener {
            query!!.text.clear()
            getData()
        }

        // Request code 1024 is the one onActivityResult reloads the list for.
        findViewById<ImageView>(R.id.add).setOnClickListener {
            startActivityForResult(Intent(this,NewGroupActivity::class.java),1024)
        }
    }

    /**
     * Every load goes through a presenter call; results come back through onGroupsSuccess or
     * onError.
     */
    private fun getData(){
        getMPresenter().getGroups()
    }

    override fun processLogic() {
        getData()
    }

    /**
     * 返回
     * @param view
     */
    fun back(view: View) {
        finish()
    }

    /**
     * Unregisters the broadcast receiver and clears instance so neither outlives this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        groupChangeReceiver?.let { LocalBroadcastManager.getInstance(this).unregisterReceiver(it) }
        groupChangeReceiver = null
        instance = null
    }

    /**
     * 刷新ui
     */
    private fun refresh() {
        getData()
    }

    /**
     * Both message codes first stop the refresh spinner: 0 reloads the list, 1 shows the failure
     * toast. Only 1 is sent by the code here, from onError.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            swipeRefreshLayout!!.setRefreshing(false)
            when (msg.what) {
                0 -> refresh()
                1 -> Toast.makeText(this@GroupsActivity, R.string.Failed_to_get_group_chat_information, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * 注册群变动广播receiver
     */
    internal fun registerGroupChangeReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction("action_group_changed")
        // The list reloads only when this screen is the top activity, so a change while another
        // screen is in front is not fetched here; onResume reloads when the user comes back.
        groupChangeReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // 群聊列表变化时，发送此广播事件
                val action = intent.action
                if (action == "action_group_changed") {
                    if(EaseCommonUtils.getTopActivity(this@GroupsActivity) == GroupsActivity::class.java.getName()){
                        refresh()
                    }
                }
            }
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(groupChangeReceiver!!, intentFilter)
    }

    /**
     * Reloads the groups every time the screen comes to the front.
     */
    override fun onResume() {
        refresh()
        super.onResume()
    }

    /**
     * Builds a new GroupPresent attached to this view on each call, so every getData uses a fresh
     * presenter.
     */
    override fun getMPresenter(): GroupContract.Present {
        return GroupPresent().apply { attachView(this@GroupsActivity) }
    }

    override fun getLayoutRes(): Int {
        return R.layout.em_fragment_groups
    }

    override fun setListener() {
    }

    /**
     * Goes through handler so the spinner is stopped and the toast shown in handleMessage.
     */
    override fun onError() {
        handler.sendEmptyMessage(1)
    }

    override fun onFullData() {
        findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
    }

    override fun onEmptyData() {
        findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
    }

    override fun onEmpty() {
    }

    override fun getContext(): Context {
       return this
    }


    /**
     * Stops the spinner, replaces dataList with the new list and clears the adapter's copyUserList
     * before setting dataList as the adapter's data. For a non-empty list each group becomes an
     * EaseGroupInfo, with both groupid and group_emchat_id taken from group_emchat_id and
     * is_invalid kept as its string form, and the whole list is saved through DemoDBManager. An
     * empty result saves nothing and only shows the empty layout.
     */
    override fun onGroupsSuccess(list: List<GroupBean>) {
        swipeRefreshLayout!!.isRefreshing = false
        dataList.clear()
        dataList.addAll(list)
        groupAdapter!!.copyUserList.clear()
        groupAdapter!!.setNewData(dataList)
        if (dataList.size > 0){
            val infoList = ArrayList<EaseGroupInfo>()
            for (i in 0 until dataList.size){
                val temp = dataList.get(i)
                val info = EaseGroupInfo()
                info.groupid = temp.group_emchat_id
                info.group_emchat_id = temp.group_emchat_id
                info.groupavatar = temp.group_logo
                info.groupname = temp.group_name
                info.is_invalid = temp.is_invalid.toString()
                infoList.add(info)
            }
            DemoDBManager.getInstance().saveGroupList(infoList)
            findViewById<LinearLayout>(R.id.layout_empty).visibility = View.GONE
        }else{
            findViewById<LinearLayout>(R.id.layout_empty).visibility = View.VISIBLE
        }
    }


    /**
     * Only request 1024 (new group) triggers a reload, whatever the result code; the chat opened
     * with request code 0 is not handled here.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            1024 ->{
                getData()
            }
        }
    }

}
