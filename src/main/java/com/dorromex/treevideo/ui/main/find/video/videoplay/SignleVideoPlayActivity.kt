/*
 * Shows one video post with its player, like, follow, comment, share and save-to-album actions,
 * fetching its data through the presenter by the id passed in the intent. Loading runs in order:
 * initLogic registers the Aria download listener and calls getVideoInfo, getDataSuccess fills the
 * views, starts playback and requests comment page 1, and the first comment list creates the
 * comment dialog. Presenter callbacks then update videoPlayBean and the views in place. Downloads
 * write under the external cache folder and report completion through taskComplete.
 */
package com.dorromex.treevideo.ui.main.find.video.videoplay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Environment
import android.view.View

import cn.jzvd.Jzvd

import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.dorromex.treevideo.utils.DialogComment
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.utilcode.ToastUtils
import com.dorromex.treevideo.utils.xpopupdialog.ShareDialog
import com.dorromex.treevideo.utils.xpopupdialog.VideoPlayCommentDialog
import com.lxj.xpopup.XPopup
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXVideoObject

import java.io.ByteArrayOutputStream
import java.io.File

import kotlinx.android.synthetic.main.activity_signle_video.*
import org.jetbrains.anko.startActivity

class SignleVideoPlayActivity : BaseActivity<VideoPlayFragmentContract.Present>(),
    VideoPlayFragmentContract.View {

    /**
     * Read from the intent extra "videoid", defaulting to 0 when absent.
     */
    var videoid = 0

    /**
     * Stays null until getDataSuccess runs; the lifecycle player calls and initCommentDialog rely
     * on it having been set.
     */
    var videoPlayBean: VideoPlayBean? = null
    var commentBean: CommentBean? = null

    /**
     * Current comment page: refresh, new comments and replies reset it to 1, and load-more adds
     * one.
     */
    var commentPage = 1
    var commentList = arrayListOf<CommentBean.CommentListBean>()

    /**
     * Root folder for saved videos, with a trailing separator so a subfolder name can be appended
     * directly.
     */
    val CATCH_VIDEO_PATH = Environment.getExternalStorageDirectory()
        .absolutePath + File.separator + "TreeVideoCache" + File.separator

    /**
     * Created lazily by the first getCommentListSuccess and then reused, so later pages go to the
     * same dialog.
     */
    var videoPlayCommentDialog: VideoPlayCommentDialog? = null

    /**
     * Set by onLikeComment before the request, so likeCommentSuccess knows which row to update.
     */
    var likeCommentPosition = 0

    override fun getContext(): Context {
        return mContext
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_signle_video
    }

    /**
     * The presenter is attached to this view as it is built, so its callbacks reach this activity.
     */
    override fun getMPresenter(): VideoPlayFragmentContract.Present {
        return VideoPlayFragmentPresent().apply {
            attachView(this@SignleVideoPlayActivity)
        }
    }

    override fun onEmpty() {

    }

    override fun onError() {

    }

    override fun initLogic() {

        Aria.download(this).register()
        val manager = Aria.get(mContext)
        val downloadConfig = manager.downloadConfig
        downloadConfig.maxTaskNum = 4

        videoid = intent.getIntExtra("videoid", 0)
        getData()
    }

    override fun processLogic() {
    }

    /**
     * A reply changes the thread, so the list is reloaded from page 1.
     */
    override fun replyCommentSuccess(msg: String) {
        ToastUtils.showShort(msg)
        commentPage = 1
        mPresenter.getCommentList(videoPlayBean?.id.toString(), commentPage)
    }

    /**
     * The row index comes from likeCommentPosition, which onLikeComment stored.
     */
    override fun likeCommentSuccess(msg: String) {
        ToastUtils.showShort(msg)
        videoPlayCommentDialog?.onLikeCommentSuccess(likeCommentPosition)
    }

    /**
     * The first successful list builds the dialog; videoPlayBean is already set here because
     * getDataSuccess requests comments only after assigning it.
     */
    override fun getCommentListSuccess(bean: CommentBean) {
        commentBean = bean
        if (videoPlayCommentDialog == null) {
            initCommentDialog()
        }
        videoPlayCommentDialog?.setCommentData(bean, commentPage)
    }

    /**
     * Bumps the local comment count instead of refetching the post, then reloads comments from
     * page 1.
     */
    override fun commentSuccess(msg: String) {
        ToastUtils.showShort(msg)
        videoPlayBean?.comments_num = videoPlayBean?.comments_num!! + 1
        tv_comment_num.text = videoPlayBean?.comments_num!!.toString()
        commentPage = 1
        mPresenter.getCommentList(videoPlayBean?.id.toString(), commentPage)
    }

    /**
     * Flips the local like state against its current value, e.g. is_like 0 with like_num 5 becomes
     * is_like 1 with 6.
     */
    override fun onMyDynamicLike(info: String) {
        ToastUtils.showShort(info)
        if (videoPlayBean?.is_like == 0) {
            videoPlayBean?.is_like = 1
            image_like.setImageResource(R.mipmap.home_icon_praise_s)
            videoPlayBean?.like_num = videoPlayBean?.like_num!! + 1
            tv_like_num.text = videoPlayBean?.like_num!!.toString()
        } else {
            videoPlayBean?.is_like = 0
            image_like.setImageResource(R.mipmap.home_icon_praise_n)
            videoPlayBean?.like_num = videoPlayBean?.like_num!! - 1
            tv_like_num.text = videoPlayBean?.like_num!!.toString()
        }
    }

    /**
     * Toggles the follow state locally; the follow button shows only while not following.
     */
    override fun attentionUserSuccess(msg: String) {
        ToastUtils.showShort(msg)
        if (videoPlayBean?.is_attention == 0) {
            videoPlayBean?.is_attention = 1
            image_follow.visibility = View.GONE

        } else {
            videoPlayBean?.is_attention = 0
            image_follow.visibility = View.VISIBLE
            image_follow.setImageResource(R.mipmap.home_icon_follow_n)
        }
    }

    /**
     * Fills every view from the bean, starts playback, and only then requests the first comment
     * page.
     */
    override fun getDataSuccess(bean: VideoPlayBean) {
        videoPlayBean = bean

        ImageLoader.loadImage(mContext, txv_video.thumbImageView, bean.dynamic_img)
        ImageLoader.loadHead(this, image_avatar, bean.avatar)


        if (bean.is_like == 0) {
            image_like.setImageResource(R.mipmap.home_icon_praise_n)
        } else {
            image_like.setImageResource(R.mipmap.home_icon_praise_s)
        }

        // The follow button is hidden on one's own post, even when is_attention is 0.
        val uid = bean.uid
        val userInfo = LoginUtils.getUserInfo()
        if (userInfo != null && uid == userInfo.uid) {
            image_follow.visibility = View.GONE
        } else if (bean.is_attention == 0) {
            image_follow.visibility = View.VISIBLE
            image_follow.setImageResource(R.mipmap.home_icon_follow_n)
        } else {
            image_follow.visibility = View.GONE
        }

        tv_name.text = bean.nickname
        tv_time.text = "·" + bean.time
        tv_like_num.text = bean.like_num.toString()
        tv_comment_num.text = bean.comments_num.toString()
        tv_content.text = bean.dynamic_content

        txv_video.rl_touch_help.visibility = View.VISIBLE
        txv_video.setUp(bean.dynamic_video_url, bean.dynamic_video_url)

        txv_video.startVideo()

        // Comments are requested only after videoPlayBean is set, which initCommentDialog needs.
        mPresenter.getCommentList(videoid.toString(), commentPage)
    }

    override fun setListener() {

        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "视频详情"

        image_avatar.setOnClickListener {
            mContext.startActivity<UserDetailActivity>("uid" to videoPlayBean?.uid.toString())
        }

        // Logged-out users go to login instead; otherwise the latest comment data is handed to the
        // dialog before it is shown.
        ll_comment.setOnClickListener {

            if (!LoginUtils.isLogin()) {
                mContext.startActivity<LoginActivity>()
                return@setOnClickListener
            }
            videoPlayCommentDialog?.commentBean = commentBean
            XPopup.Builder(mContext)
                .enableDrag(false).asCustom(videoPlayCommentDialog)
                .show()
        }

        ll_like.setOnClickListener {
            if (!LoginUtils.isLogin()) {
                mContext.startActivity<LoginActivity>()
                return@setOnClickListener
            }
            mPresenter.myDynamicLike(videoPlayBean?.id.toString())
        }

        image_follow.setOnClickListener {
            if (!LoginUtils.isLogin()) {
                mContext.startActivity<LoginActivity>()
                return@setOnClickListener
            }
            mPresenter.attentionUser(videoPlayBean!!.uid)
        }

        ll_share.setOnClickListener {
            // Sharing needs both a video URL and a cover image, since the cover becomes the share
            // thumbnail.
            if (videoPlayBean?.dynamic_video_url.isNullOrEmpty()) return@setOnClickListener

            if (videoPlayBean?.dynamic_img.isNullOrEmpty()) return@setOnClickListener

            // Both WeChat options load the cover as a Bitmap first and share once it is ready; the
            // album option starts a download.
            XPopup.Builder(mContext).asCustom(ShareDialog(mContext,
                object : ShareDialog.ShareDialogDelegate {
                    override fun onWechat() {
                        Glide.with(mContext).asBitmap().load(videoPlayBean?.dynamic_img)
                            .into(object : CustomTarget<Bitmap?>() {
                                override fun onLoadCleared(placeholder: Drawable?) {}
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap?>?
                                ) {
                                    shareToWechat(resource, false)
                                }
                            })

                    }

                    override fun onWechatFriend() {

                        Glide.with(mContext).asBitmap().load(videoPlayBean?.dynamic_img)
                            .into(object : CustomTarget<Bitmap?>() {
                                override fun onLoadCleared(placeholder: Drawable?) {}
                                override fun onResourceReady(
                                    resource: Bitmap,
                                    transition: Transition<in Bitmap?>?
                                ) {
                                    shareToWechat(resource, true)
                                }
                            })
                    }

                    override fun onAlbum() {
                        downloadVideo()
                    }

                }
            )).show()
        }

    }

    /**
     * Skips the download when Aria already has an entry for this URL, so each URL is saved at most
     * once.
     */
    fun downloadVideo() {
        if (videoPlayBean?.dynamic_video_url.isNullOrEmpty()) return
        if (Aria.download(this).getFirstDownloadEntity(videoPlayBean?.dynamic_video_url) != null) {
            ToastUtils.showShort("视频已下载")
        } else {
            // 取时间戳第 10 位之后的部分作为文件名
            val s = System.currentTimeMillis().toString()
            // A 13-digit millisecond string such as "1234567890123" keeps "0123".
            val timeStr = s.substring(9, s.length)
            val filePath = CATCH_VIDEO_PATH + videoPlayBean?.nickname + "/" + timeStr + ".mp4"
            // Stops the download when the nickname folder would resolve outside the cache root,
            // for example through ".." segments.
            if (!isInsideCacheDir(filePath)) return
            ToastUtils.showShort("视频开始下载")
            Aria.download(this).load(videoPlayBean?.dynamic_video_url)
                .setFilePath(filePath)
                .create()
        }
    }

    private fun isInsideCacheDir(path: String): Boolean {
        // The trailing separator stops a sibling like "TreeVideoCacheX" from passing the prefix
        // test.
        val base = File(CATCH_VIDEO_PATH).canonicalPath + File.separator
        return File(path).canonicalPath.startsWith(base)
    }

    /**
     * Called by Aria through the registered listener when a download finishes.
     */
    @Download.onTaskComplete
    fun taskComplete(task: DownloadTask) {
        ToastUtils.showShort("视频下载成功")
    }

    /**
     * Builds a WeChat video message pointing at the post URL, with the cover compressed to at most
     * about 32 KB as its thumbnail.
     */
    fun shareToWechat(bitmap: Bitmap, isWechatFriends: Boolean) {
        val webpage = WXVideoObject()
        webpage.videoUrl = videoPlayBean?.dynamic_video_url
        val msg = WXMediaMessage()
        msg.mediaObject = webpage
        msg.title = "友树短视频"
        msg.description = videoPlayBean?.dynamic_content

        msg.thumbData = bmpToByteArray(bitmap, 32)

        val req = SendMessageToWX.Req()
        req.message = msg
        req.transaction = "video"
        // onWechatFriend passes true, which selects WXSceneTimeline; onWechat passes false, which
        // selects WXSceneSession.
        req.scene =
            if (isWechatFriends) SendMessageToWX.Req.WXSceneTimeline else SendMessageToWX.Req.WXSceneSession

        MyApplication.getInstance().iwxapi.sendReq(req)
    }

    /**
     * Requires videoPlayBean to be non-null; the delegate sends refresh, paging, comment, like and
     * reply actions back to the presenter.
     */
    fun initCommentDialog() {
        videoPlayCommentDialog = VideoPlayCommentDialog(
            mContext,
            videoPlayBean!!,
            object : VideoPlayCommentDialog.VideoPlayCommentDialogDelegate {
                override fun onDialogRefresh() {
                    commentPage = 1
                    mPresenter.getCommentList(videoid.toString(), commentPage)
                }

                override fun onDialogLoadMore() {
                    commentPage++
                    mPresenter.getCommentList(videoid.toString(), commentPage)
                }

                override fun onComment() {
                    DialogComment(context, resources.getString(R.string.write_comment),
                        object : DialogComment.DialogCommentDelegate {
                            override fun onSend(conent: String) {
                                mPresenter.commentDynamic(videoid.toString(), conent)
                            }
                        }).show()
                }

                // The comment id is read from the dialog's own list at the tapped position.
                override fun onLikeComment(position: Int) {
                    likeCommentPosition = position
                    mPresenter.likeComment(videoPlayCommentDialog?.commentList?.get(position)?.comment_id.toString())
                }

                override fun onCommentItemReply(commentid: String, reply_toid: String, nickname: String) {

                    DialogComment(
                        mContext,
                        "回复 $nickname",
                        object : DialogComment.DialogCommentDelegate {
                            override fun onSend(conent: String) {
                                mPresenter.replyComment(
                                    commentid,
                                    conent, reply_toid
                                )
                            }
                        }).show()
                }


            })
    }

    /**
     * Before data arrives the player has not been set up, so resume and pause are skipped.
     */
    override fun onResume() {
        super.onResume()
        if (videoPlayBean != null) {
            txv_video.onVideoResume()
        }

    }

    override fun onPause() {
        super.onPause()
        if (videoPlayBean != null) {
            txv_video.onVideoPause()
        }

    }

    /**
     * Unregisters from Aria to end download callbacks and releases all player instances.
     */
    override fun onDestroy() {
        super.onDestroy()
        Aria.download(this).unRegister()
        Jzvd.releaseAllVideos()
    }

    fun getData() {
        mPresenter.getVideoInfo(videoid)
    }

    /**
     * Starts with a full-quality PNG, then while the output is over maxKb * 1024 bytes (32768 for
     * 32) retries as JPEG at 100, 90, down to 20.
     */
    fun bmpToByteArray(bitmap: Bitmap, maxKb: Int): ByteArray {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        var options = 100
        while (out.toByteArray().size > maxKb * 1024) { // 循环判断如果压缩后图片是否大于指定大小(如32kb),大于继续压缩
            out.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, out) // 这里压缩options%，把压缩后的数据存放到out中
            options -= 10
            // After the attempt at quality 20, options becomes 10 and the loop ends, returning
            // whatever that attempt produced.
            if (options == 10) break
        }
        return out.toByteArray()
    }

}
