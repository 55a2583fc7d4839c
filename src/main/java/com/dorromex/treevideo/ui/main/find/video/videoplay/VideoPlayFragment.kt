/*
 * Plays one short video on a page, with the author's details, like, follow, comments, sharing to
 * WeChat and saving to the gallery. Lazy loading calls getData, and the presenter's reply,
 * getDataSuccess, stores videoPlayBean, fills the views, starts the player and asks for comment
 * page 1. Most later actions read videoPlayBean and so depend on that reply having arrived.
 * Comment pages come back to getCommentListSuccess, which builds the comment dialog once and hands
 * it each page, with commentPage recording which page was asked for. Saving goes through Aria: the
 * fragment registers in initAll, the completion event reaches taskComplete, and onDestroy
 * unregisters.
 */
package com.dorromex.treevideo.ui.main.find.video.videoplay

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver

import cn.jzvd.Jzvd

import com.arialyy.annotations.Download
import com.arialyy.aria.core.Aria
import com.arialyy.aria.core.task.DownloadTask
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseLazyFragment
import com.dorromex.treevideo.ui.account.login.LoginActivity
import com.dorromex.treevideo.ui.main.find.dynamic.CommentBean
import com.dorromex.treevideo.ui.main.find.video.VideoBean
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

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File

import kotlinx.android.synthetic.main.fm_video.*
import org.jetbrains.anko.startActivity

/**
 * Implements the contract's View, so the presenter's replies arrive in the success callbacks
 * below; the lifecycle and visibility hooks touch the player only once video data exists.
 */
class VideoPlayFragment : BaseLazyFragment<VideoPlayFragmentContract.Present>(), VideoPlayFragmentContract.View {

    /**
     * Comes from the fragment arguments; its id requests the video details and, in getDataSuccess
     * and the comment dialog callbacks, the comment pages.
     */
    var videoBean: VideoBean? = null
    /**
     * Null until getDataSuccess; the like, follow and comment callbacks edit its flags and
     * counters in place, so the views stay in step without a reload.
     */
    var videoPlayBean: VideoPlayBean? = null
    /**
     * The latest comment page received; it is handed to the dialog each time the dialog is opened.
     */
    var commentBean: CommentBean? = null
    var videoPlayCommentDialog: VideoPlayCommentDialog? = null
    /**
     * 1-based page of the last comment request: reset to 1 after a new comment, a reply or a
     * refresh, and raised by one for load more.
     */
    var commentPage=1
    /**
     * Carries the tapped comment index from onLikeComment to likeCommentSuccess; if two likes
     * overlap, the later position is used.
     */
    var likeCommentPosition=0
    var commentList= arrayListOf<CommentBean.CommentListBean>()//评论列表
    /**
     * Root folder for saved videos on external storage; it ends in a separator, so names can be
     * appended directly.
     */
    val CATCH_VIDEO_PATH: String = Environment.getExternalStorageDirectory().absolutePath + File.separator + "TreeVideoCache" + File.separator

    override fun getLayoutRes(): Int {
        return R.layout.fm_video
    }

    override fun initAll() {
        // Registering lets Aria deliver this fragment's download events, including the completion
        // handled by taskComplete.
        Aria.download(this).register()
        var downloadConfig = Aria.get(mContext).downloadConfig
        // Aria's download config allows at most four downloads to run at once.
        downloadConfig.maxTaskNum=4
        val bundle = arguments
        // The cast to a non-null VideoBean throws if the "bean" argument is missing, so callers
        // must always supply it.
        videoBean = bundle?.getSerializable("bean") as VideoBean
        // Shows the cover before the details arrive and before the player is set up.
        ImageLoader.loadImage(mContext,txv_video.thumbImageView,videoBean?.dynamic_img)
    }

    override fun setListener() {
        // Each action button sends a logged-out user to the login screen instead of acting.
        image_avatar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view:View) {
                if (!LoginUtils.isLogin()) {
                    mContext.startActivity<LoginActivity>()
                    return
                }
                mContext.startActivity<UserDetailActivity>("uid" to "${videoPlayBean?.uid}")
            }
        })

        ll_comment.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view:View) {
                if (!LoginUtils.isLogin()) {
                    mContext.startActivity<LoginActivity>()
                    return
                }
                // The dialog exists only after the first comment page has loaded, so taps before
                // that do nothing.
                val popupView = videoPlayCommentDialog?:return
                popupView.commentBean = commentBean
                XPopup.Builder(mContext)
                    .enableDrag(false)
                    .asCustom(popupView)
                    .show()
            }
        })

        ll_like.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view:View) {
                if (!LoginUtils.isLogin()) {
                    mContext.startActivity<LoginActivity>()
                    return
                }
                // The presenter's reply lands in onMyDynamicLike, which toggles the local like
                // state.
                mPresenter.myDynamicLike("${videoPlayBean?.id}")
            }
        })

        image_follow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view:View) {
                if (!LoginUtils.isLogin()) {
                    mContext.startActivity<LoginActivity>()
                    return
                }
               // Needs getDataSuccess to have run; until then videoPlayBean is null and the !!
               // throws.
               mPresenter.attentionUser(videoPlayBean!!.uid)
            }
        })

        ll_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view:View) {
                var isLogin = LoginUtils.isLogin()
                if (isLogin) {
                    // Sharing needs both a video URL and a cover image; the cover becomes the
                    // message thumbnail.
                    var dynamic_video_url = videoPlayBean?.dynamic_video_url
                    if (dynamic_video_url.isNullOrEmpty()) {
                        return
                    }
                    var dynamic_img = videoPlayBean?.dynamic_img
                    if (dynamic_img.isNullOrEmpty()) {
                        return
                    }
                    XPopup.Builder(mContext).asCustom(ShareDialog(mContext, object : ShareDialog.ShareDialogDelegate {
                        override fun onWechat() {
                            Glide.with(mContext).asBitmap().load(videoPlayBean?.dynamic_img).into(object : CustomTarget<Bitmap?>() {
                                override fun onResourceReady(resource: Bitmap, transition:Transition<in Bitmap?>?) {
                                    // The bitmap is compressed and sent on a new thread, so the
                                    // JPEG work stays off the main thread.
                                    Thread(Runnable { shareToWechat(resource,false) }).start()
                                }
                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })

                        }

                        override fun onWechatFriend() {
                            Glide.with(mContext).asBitmap().load(videoPlayBean?.dynamic_img).into(object : CustomTarget<Bitmap?>() {
                                override fun onResourceReady(resource: Bitmap, transition:Transition<in Bitmap?>?) {
                                    // true sends to the timeline, false to a chat.
                                    Thread(Runnable { shareToWechat(resource,true) }).start()
                                }
                                override fun onLoadCleared(placeholder: Drawable?) {
                                }
                            })
                        }

                        override fun onAlbum() {
                            // Saving to the album means downloading the file; see downloadVideo
                            // and taskComplete.
                            downloadVideo()
                        }

                    })).show()
                } else {
                    mContext.startActivity<LoginActivity>()
                }
            }
        })
    }

    fun downloadVideo(){

        var dynamic_video_url = videoPlayBean?.dynamic_video_url
        if (dynamic_video_url.isNullOrEmpty()) {
            return
        }

        // An existing Aria record for this URL is taken as already downloaded, so each URL is
        // queued only once.
        var data = Aria.download(this).getFirstDownloadEntity(videoPlayBean?.dynamic_video_url)
        if (data!=null){
            ToastUtils.showShort("视频已下载")
            return
        }
        var mD: String = System.currentTimeMillis().toString()
        // Keeps the millisecond string from index 9 on; for example, the 13-digit value
        // 1234567890123 gives 0123.
        var fileName = mD.substring(9, mD.length)
        // Files go into a subfolder named after the author's nickname.
        val filePath = CATCH_VIDEO_PATH + videoPlayBean?.nickname + "/" + fileName + ".mp4"
        // The nickname is part of the path, so a value such as .. could point outside the cache
        // folder; such paths are skipped without a message.
        if (!isInsideCacheDir(filePath)) {
            return
        }
        ToastUtils.showShort("视频开始下载")
        Aria.download(this)
            .load(videoPlayBean?.dynamic_video_url)
            .setFilePath(filePath)
            .create()
    }

    private fun isInsideCacheDir(path: String): Boolean {
        // Both sides are made canonical, which resolves .. and links, and the trailing separator
        // stops a sibling folder such as TreeVideoCacheX from matching the prefix.
        val base = File(CATCH_VIDEO_PATH).canonicalPath + File.separator
        return File(path).canonicalPath.startsWith(base)
    }


    /**
     * Aria calls this through the listener proxy when a task finishes; inserting the file into
     * MediaStore makes it visible in the gallery. context!! requires the fragment to still be
     * attached.
     */
    @Download.onTaskComplete
    fun taskComplete(task: DownloadTask){
        Log.e("tenda","taskComplete:"+task.filePath)
        var file = File(task.filePath)
       var contentResolver =  context!!.contentResolver
        contentResolver.insert(
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
            MyApplication.getVideoContentValues(context!!,file,System.currentTimeMillis()))
        ToastUtils.showShort("视频下载成功")
    }

    fun shareToWechat(bitmap: Bitmap, isTimeline: Boolean){
        Log.e("tenda","bitmapsize:"+bitmap.byteCount/1024)

        //1、创建视频类
        val video = WXVideoObject()
        // The shared video is referenced by its URL; only the thumbnail bytes travel inside the
        // message.
        video.videoUrl = videoPlayBean?.dynamic_video_url
        val msg = WXMediaMessage()
        msg.mediaObject = video
        msg.title = "友树短视频"
        msg.description = videoPlayBean?.dynamic_content
        //压缩后再添加缩略图
        msg.thumbData = compressScale(bitmap)
        val req = SendMessageToWX.Req()
        req.message = msg
        // The transaction is a fixed tag, so every share request carries the same one.
        req.transaction = "video"

        //2、设置分享给朋友圈或者微信会话
        if (isTimeline) {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        }
        //3、提交
        MyApplication.getInstance().iwxapi.sendReq(req);
    }

    override fun getDataSuccess(bean: VideoPlayBean) {
        // The view may be gone by the time the reply arrives; then nothing is stored or shown.
        if (image_avatar==null)return
        videoPlayBean = bean
        ImageLoader.loadHead(getContext(), image_avatar, bean.avatar)
        if (bean.is_like == 0) {
            image_like.setImageResource(R.mipmap.home_icon_praise_n)
        } else {
            image_like.setImageResource(R.mipmap.home_icon_praise_s)
        }
        var uid = bean?.uid
        var userInfo = LoginUtils.getUserInfo()
        // The follow button is hidden for the user's own video and for authors already followed;
        // it shows only when is_attention is 0 for someone else.
        if (userInfo!=null&&uid == userInfo.uid) {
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

        // The player is set up and started only here, which is why onResume, onPause and the
        // visibility hooks wait for videoPlayBean.
        txv_video.rl_touch_help.visibility = View.VISIBLE
        txv_video.setUp(bean.dynamic_video_url, bean.dynamic_video_url)
        setImageSize()
        txv_video.startVideo()
        // Comments are requested after videoPlayBean is set, so initCommentDialog, which reads it
        // with !!, never sees null.
        mPresenter.getCommentList(videoBean?.id.toString(),commentPage)
    }

    override fun attentionUserSuccess(msg: String) {
        ToastUtils.showShort(msg)
        var isAttention = videoPlayBean?.is_attention
        // Toggles the local follow flag after the server reply; a null videoPlayBean falls to the
        // else branch, which only shows the button.
        if (videoPlayBean != null&&isAttention == 0) {
            videoPlayBean?.is_attention = 1
            image_follow.visibility = View.GONE
        } else {
            videoPlayBean?.is_attention = 0
            image_follow.visibility = View.VISIBLE
            image_follow.setImageResource(R.mipmap.home_icon_follow_n)
        }
    }

    override fun onMyDynamicLike(info: String) {
        ToastUtils.showShort(info)
        // Flips is_like and moves like_num by one; for example, an unliked video with 5 likes
        // becomes liked with 6.
        if (videoPlayBean != null&&videoPlayBean?.is_like == 0) {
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

    override fun commentSuccess(msg: String) {
        ToastUtils.showShort(msg)
        // A successful comment bumps the count and reloads from page 1, so the new comment
        // appears.
        videoPlayBean?.comments_num = videoPlayBean?.comments_num!! + 1
        tv_comment_num.text = videoPlayBean?.comments_num!!.toString()
        commentPage=1
        mPresenter.getCommentList("${videoPlayBean?.id}",commentPage)
    }


    override fun getCommentListSuccess(bean: CommentBean) {
        commentBean=bean
        // The dialog is created once, on the first page, and then reused; each page is passed in
        // along with its page number.
        if (videoPlayCommentDialog==null){
            initCommentDialog()
        }
        videoPlayCommentDialog?.setCommentData(bean,commentPage)
    }

    override fun likeCommentSuccess(msg: String) {
        ToastUtils.showShort(msg)
        // Uses the index that onLikeComment stored when the request was sent.
        videoPlayCommentDialog?.onLikeCommentSuccess(likeCommentPosition)
    }

    override fun replyCommentSuccess(msg: String) {
        ToastUtils.showShort(msg)
        commentPage=1
        mPresenter.getCommentList("${videoPlayBean?.id}",commentPage)
    }

    fun initCommentDialog(){
        var videoPlayCommentDialogDelegate = object :VideoPlayCommentDialog.VideoPlayCommentDialogDelegate{
            override fun onComment() {
                DialogComment(context,resources.getString(R.string.write_comment),object :DialogComment.DialogCommentDelegate{
                    override fun onSend(conent: String) {
                        // New comments use the id from the arguments; the count is updated in
                        // commentSuccess.
                        mPresenter.commentDynamic("${videoBean?.id}",conent)
                    }

                }).show()
            }

            override fun onDialogLoadMore() {
                // The counter rises before the request, so getCommentListSuccess passes the new
                // page number with the data.
                commentPage++
                mPresenter.getCommentList("${videoBean?.id}",commentPage)
            }

            override fun onLikeComment(position: Int) {
                likeCommentPosition=position
                // The comment id is read from the dialog's own list at the tapped position.
                mPresenter.likeComment("${videoPlayCommentDialog?.commentList?.get(position)?.comment_id}")
            }

            override fun onDialogRefresh() {
                commentPage=1
                mPresenter.getCommentList("${videoBean?.id}",commentPage)
            }

            override fun onCommentItemReply(commentid: String, reply_toid: String, nickname: String) {
                DialogComment(mContext,"回复 $nickname",object :DialogComment.DialogCommentDelegate{
                    override fun onSend(conent: String) {
                       mPresenter.replyComment(commentid,conent,reply_toid)
                    }

                }).show()
            }
        }
        // videoPlayBean!! holds, because this runs only from getCommentListSuccess, and
        // getDataSuccess sends that request after setting videoPlayBean.
        videoPlayCommentDialog = VideoPlayCommentDialog(mContext,videoPlayBean!!,videoPlayCommentDialogDelegate)
    }

    override fun onResume() {
        super.onResume()
        if (videoPlayBean!=null){
            txv_video.onVideoResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (videoPlayBean!=null){
            txv_video.onVideoPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering drops Aria's link to this fragment, and releaseAllVideos releases all Jzvd
        // players.
        Aria.download(this).unRegister()
        Jzvd.releaseAllVideos()
    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        Log.e("tenda"," videoplayfragment setUserVisibleHint:"+isVisibleToUser)
        // This hint can arrive before the view exists, when the synthetic view lookup returns
        // null.
        if (txv_video==null)return
        if (videoPlayBean!=null){
            if (isVisibleToUser){
                // Becoming visible restarts playback with startVideo; being hidden pauses it.
                txv_video?.startVideo()
            }else{
                txv_video?.onVideoPause()
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        Log.e("tenda","hidden:"+hidden)
        if (txv_video==null)return
        if (videoPlayBean!=null){
            if (!hidden){
                txv_video?.startVideo()
            }else{
                txv_video?.onVideoPause()
            }
        }
    }


    /**
     * The flag is ignored; the details are always requested.
     */
    override fun loadData(load: Boolean) {
      getData()
    }

    override fun getContext(): Context {
        return mContext
    }

    fun getData(){
        // videoBean is set in initAll; the reply arrives in getDataSuccess.
        mPresenter.getVideoInfo(videoBean!!.id)
    }

    /**
     * Encodes the image to JPEG, reads only its size, then decodes it again at a reduced sample
     * size and hands the result to bmpToByteArray for the final size limit.
     */
    fun compressScale(image: Bitmap): ByteArray {
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 50, baos)
        if (baos.toByteArray().size / 1024 > 100) {
            baos.reset()
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos)
        }

        val isBm = ByteArrayInputStream(baos.toByteArray())
        val newOpts = BitmapFactory.Options()
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        newOpts.inJustDecodeBounds = true
        BitmapFactory.decodeStream(isBm, null, newOpts)
        newOpts.inJustDecodeBounds = false

        val w = newOpts.outWidth
        val h = newOpts.outHeight
        Log.i(TAG, "$w---------------$h")

        //比例
        val hh = 512f
        val ww = 512f
        var be = 1
        // The longer side is scaled toward 512. Example: 1920x1080 gives 1920/512 = 3, and Android
        // rounds inSampleSize down to a power of two, so 2 yields 960x540. Square images scale by width.
        if (w >= h && w > ww) {
            be = (newOpts.outWidth / ww).toInt()
        } else if (w < h && h > hh) {
            be = (newOpts.outHeight / hh).toInt()
        }
        // Images no larger than 512 on the long side keep a sample size of 1.
        if (be <= 0) be = 1
        newOpts.inSampleSize = be //设置缩放比例

        // For example, a 720x1600 portrait image gives 1600/512 = 3, which decodes with sample
        // size 2 to 360x800.
        val bitmap = BitmapFactory.decodeStream(
            ByteArrayInputStream(baos.toByteArray()),
            null,
            newOpts
        )
        return bmpToByteArray(bitmap, 30)

    }

    /**
     * Re-encodes until the size in whole KB is at most maxKb; with maxKb 30, any result of 31744
     * bytes or more loops again.
     */
    fun bmpToByteArray(bitmap: Bitmap, maxKb: Int): ByteArray {
        val baos = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos)
        var b = baos.toByteArray().copyOf()
        var bm = BitmapFactory.decodeByteArray(b, 0, b.size)
        var size = b.size
        var options = 90
        while (size / 1024 > maxKb) {
            val baos1 = ByteArrayOutputStream()
            // Each pass encodes the previously decoded JPEG, so the loss adds up; the quality
            // steps down 90, 80, and so on to 10, then starts again at 90.
            bm.compress(Bitmap.CompressFormat.JPEG, options, baos1)
            b = baos1.toByteArray().copyOf()
            size =b.size
            bm = BitmapFactory.decodeByteArray(b, 0, b.size)

            options-=10
            if (options <= 0) options=90
            b = baos1.toByteArray().copyOf()
            Log.e("tenda", "size:" + size / 1024 +" options:"+options)
        }
        return b
    }


    /**
     * Called from getDataSuccess right after setUp, so the display type is applied on the player's
     * next layout.
     */
    fun setImageSize() {
        val vto = txv_video!!.viewTreeObserver
        // The listener runs once, on the next layout pass: setting the display type lays the player
        // out again. It leaves the observer it was added to, which still holds it when this page has
        // gone meanwhile. The display type is a static Jzvd setting shared by all players.
        vto.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                (if (vto.isAlive) vto else txv_video?.viewTreeObserver)?.removeOnGlobalLayoutListener(this)
                Jzvd.setVideoImageDisplayType(2)
            }
        })
    }

    override fun getMPresenter(): VideoPlayFragmentContract.Present {
        // Each call builds a new presenter and attaches it to this view.
        return VideoPlayFragmentPresent().apply { attachView(this@VideoPlayFragment) }
    }

    override fun processLogic() {

    }
    override fun onEmpty() {

    }

    override fun onError() {
    }

}
