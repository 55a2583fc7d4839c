/*
 * Receives JPush callbacks and turns their JSON payloads into in-app navigation or EventBus posts.
 * Every payload read here is an object with an integer "type" and an object "data", and the type
 * picks the action. Arriving notifications go through makeBroadMessage and post events. Tapped
 * notifications go through openBroadMessage and open screens. Custom messages pass through
 * processCustomMessage to checkMessage, which builds beans for subscribers. Tag, alias and
 * check-tag results go to TagAliasOperatorHelper before the base class handles them.
 */
package com.dorromex.treevideo.utils.jpush

import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.util.Log

import cn.jpush.android.api.CmdMessage
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.JPushMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver

import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.ui.main.addfriend.newfriends.NewGroupApplyJoinActivity
import com.dorromex.treevideo.ui.main.find.BroadCastBean
import com.dorromex.treevideo.ui.main.find.NoticeBean
import com.dorromex.treevideo.ui.main.message.alllike.AllLikeActivity
import com.dorromex.treevideo.ui.main.mine.message.MessageActivity
import com.dorromex.treevideo.ui.main.mine.mycontract.MyContractActivity
import com.dorromex.treevideo.utils.eventbus.Event
import com.dorromex.treevideo.utils.eventbus.EventCode

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.json.JSONException
import org.json.JSONObject

class PushMessageReceiver : JPushMessageReceiver() {
    /**
     * 接收自定义消息
     */
    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        // The !! makes a null message throw here, so processing only runs for a non-null message.
        Log.e(TAG, "[自定义消息onMessage] ${customMessage!!}")
        processCustomMessage(context, customMessage)
    }

    /**
     * 接收通知点击事件
     */
    override fun onNotifyMessageOpened(context: Context?, message: NotificationMessage?) {
        Log.e(TAG, "[onNotifyMessageOpened] ${message!!}")
        openBroadMessage(context, message)
    }
    override fun onMultiActionClicked(context: Context, intent: Intent) {
        Log.e(TAG, "[onMultiActionClicked] 用户点击了通知栏按钮")
        // getExtras()!! throws if the intent carries no extras at all; a missing action key
        // instead yields null and returns early below.
        val nActionExtra = intent.getExtras()!!.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA")
        //开发者根据不同Action携带的extra字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(TAG, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null")
            return
        }
        // Each recognised extra value only logs; no branch here starts a screen or posts an event.
        if (nActionExtra.equals("my_extra1")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮一")
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮二")
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮三")
        } else {
            Log.e(TAG, "[onMultiActionClicked] 用户点击通知栏按钮未定义")
        }
    }
    /**
     * 接收通知到达事件
     */
    override fun onNotifyMessageArrived(context: Context?, message: NotificationMessage?) {
        Log.e(TAG, "[广播消息onNotifyMessageArrived] ${message!!}")
        makeBroadMessage(context, message)
    }

    /**
     * 接收通知删除事件
     */
    override fun onNotifyMessageDismiss(context: Context?, message: NotificationMessage?) {
        Log.e(TAG, "[onNotifyMessageDismiss] ${message!!}")
    }

    override fun onRegister(context: Context?, registrationId: String?) {
        Log.e(TAG, "[onRegister] ${registrationId!!}")
    }

    override fun onConnected(context: Context?, isConnected: Boolean) {
        Log.e(TAG, "[onConnected] $isConnected")
    }

    override fun onCommandResult(context: Context?, cmdMessage: CmdMessage?) {
        Log.e(TAG, "[onCommandResult] ${cmdMessage!!}")
    }

    override fun onTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        // The helper sees each result before the base class implementation does.
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }

    override fun onCheckTagOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    override fun onAliasOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    override fun onMobileNumberOperatorResult(context: Context?, jPushMessage: JPushMessage?) {
        super.onMobileNumberOperatorResult(context, jPushMessage)
    }


    private fun processCustomMessage(context: Context?, customMessage: CustomMessage) {
        // A custom message is dropped, not queued, unless MainActivity.isForeground() is true when
        // it arrives.
        if (MainActivity.isForeground()) {
            checkMessage(customMessage)
        }
    }


    companion object {
        private var TAG = "PushMessageReceiver"
    }

    fun makeBroadMessage(context: Context?, message: NotificationMessage?) {
        try {
            // The "data" object is read before the type is checked, so a payload without it throws
            // JSONException and posts nothing, even for type 1.
            val jsonObject = JSONObject(message?.notificationExtras)
            val type = jsonObject.getInt("type")
            val data = jsonObject.getJSONObject("data")
            if (type == 1) {
                EventBus.getDefault().post(Event(EventCode.JPUSH_SYSTEM_NOTICE, null))
            } else if (type == 2) {

            } else if (type == 3) {

            } else if (type == 4) {

            } else if (type == 5) {

            } else if (type == 6) {

            } else if (type == 7) {

            } else if (type == 8) {

            } else if (type == 9) {

            } else if (type == 10) {

                // Example: extras {"type":10,"data":{"emchat_username":"u1"}} post
                // Event(JPUSH_ADD_YOU = 16, "u1"); the push type and the event code are different
                // numbers.
                EventBus.getDefault().post(Event(EventCode.JPUSH_ADD_YOU, data.getString("emchat_username")))
            }

        } catch (e: JSONException) {
            // Only JSONException is caught here; any other exception propagates to the caller.
            e.printStackTrace()
        }

    }

    fun openBroadMessage(receiverContext: Context?, message: NotificationMessage?) {
        // A receiver's context has no task of its own, so each screen opened here starts a new one.
        val context = receiverContext?.let {
            // Anko's startActivity builds an Intent and calls startActivity on this wrapper, so
            // every launch below gets the flag.
            object : ContextWrapper(it) {
                override fun startActivity(intent: Intent) = super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }
        // With a null receiver context no screen opens, but the parsing and the type 1 event post
        // still run.
        try {
            val jsonObject = JSONObject(message?.notificationExtras)
            Log.e(TAG, "message:$jsonObject")
            val type = jsonObject.getInt("type")
            val data = jsonObject.getJSONObject("data")
            if (type == 1) {//系统通知
                if (context != null) {
                    context.startActivity<MessageActivity>()
                }
                // The event is posted whether or not the launch above was attempted.
                EventBus.getDefault().post(Event(EventCode.JPUSH_SYSTEM_NOTICE, null))
            } else if (type == 2) {//动态点赞
                if (context != null) {
                    context.startActivity<MessageActivity>()
                }
            } else if (type == 3) {//动态评论
                if (context != null) {
                    context.startActivity<MessageActivity>()
                }
            } else if (type == 4) {//资讯评论
                if (context != null) {
                    context.startActivity<MessageActivity>()
                }
            } else if (type == 5) {//好友申请
                if (context != null) {
                    // Types 5 and 10 both return to MainActivity with currentindex 2 and the
                    // isPushMessageReceiver flag set.
                    context.startActivity<MainActivity>("isPushMessageReceiver" to true, "currentindex" to 2)
                }

            } else if (type == 6) {//好友被拒绝
                if (context != null) {
                    context.startActivity<MessageActivity>()
                }
            } else if (type == 7) {//圈友申请
                if (context != null) {
                    context.startActivity<MessageActivity>()
                }

            } else if (type == 8) {//圈友被拒绝
                if (context != null) {
                    context.startActivity<MessageActivity>()
                }
            } else if (type == 9) {//Android 系统 加入圈
                if (context != null) {
                    // Both ids are read from data as strings; if either key is missing, the
                    // JSONException skips the launch.
                    context.startActivity<NewGroupApplyJoinActivity>("groupid" to data.getString("group_id"),
                            "groupEmchatid" to data.getString("group_emchat_id"))
                }
            } else if (type == 10) {//您加入了圈
                if (context != null) {
                    context.startActivity<MainActivity>("isPushMessageReceiver" to true, "currentindex" to 2)
                }
            } else if (type == 11) {
                if (context != null) {
                    context.startActivity<MyContractActivity>()
                }
            } else if (type == 14) {

            } else if (type == 15) {

            } else if (type == 100) {
                if (context != null) {
                    // Type 100 opens AllLikeActivity with its own type extra of 5; types 14, 15
                    // and any unlisted type open nothing.
                    context.startActivity<AllLikeActivity>("type" to 5)
                }
            }

        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }


    fun checkMessage(customMessage: CustomMessage?) {
        try {
            // Custom payloads come from the message body rather than notification extras, but use
            // the same type/data layout.
            val jsonObject = JSONObject(customMessage?.message)
            Log.e(TAG, "message:$jsonObject")
            val type = jsonObject.getInt("type")
            val data = jsonObject.getJSONObject("data")
            if (type == 12) {//广播
                val broadCastBean = BroadCastBean()
                broadCastBean.content = data.getString("content")
                broadCastBean.nickname = data.getString("nickname")
                // The bean's type comes from data's own "type" key, separate from the outer 12
                // that chose this branch; any missing field aborts before the post.
                broadCastBean.show_time = data.getInt("show_time")
                broadCastBean.topoff_time = data.getInt("topoff_time")
                broadCastBean.type = data.getInt("type")
                // Subscribers receive the bean as Event.t under code JPUSH_NEW_BORAD (18).
                EventBus.getDefault().post(Event(EventCode.JPUSH_NEW_BORAD, broadCastBean))


            } else if (type == 13) {//公告
                val noticeBean = NoticeBean()
                noticeBean.form_name = data.getString("form_name")
                noticeBean.to_name = data.getString("to_name")
                noticeBean.gift_name = data.getString("gift_name")
                noticeBean.gift_num = data.getInt("gift_num")
                // Type 13 becomes JPUSH_NEW_REWARD (19) carrying the NoticeBean; any other type
                // posts nothing.
                EventBus.getDefault().post(Event(EventCode.JPUSH_NEW_REWARD, noticeBean))

            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

}
