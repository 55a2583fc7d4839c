/*
 * Shows the user's invitation code and QR image, and offers three actions: copying the code,
 * sharing a web link to a chat or to moments, and saving a picture of the page to the gallery.
 * processLogic asks the presenter for share data, which arrives in getShareDataSuccess and fills
 * shareBean and the string fields. The click handlers set up in initLogic read those values later,
 * so before the data arrives they see null or empty strings.
 */
package com.dorromex.treevideo.ui.main.mine.myinvitation

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.myinvitation.myteam.MyTeamActivity
import com.dorromex.treevideo.ui.main.mine.share.ShareBean
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.utilcode.FileUtils
import com.dorromex.treevideo.utils.utilcode.ImageUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject

import java.io.BufferedOutputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

import kotlinx.android.synthetic.main.activity_my_invitation.*
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class MyInvitationActivity : BaseActivity<MyInvitationContract.Presenter>(), MyInvitationContract.View {
    override fun getContext(): Context = mContext
    /**
     * Null until getShareDataSuccess runs; the share handlers read the image, URL and description
     * from here, not from the string copies below.
     */
    var shareBean: ShareBean? = null
    var share_title: String = ""
    var share_desc: String = ""
    var share_url: String = ""
    var share_img: String = ""
    /**
     * Empty until data arrives, so tapping copy earlier puts an empty string on the clipboard.
     */
    var invitation_code: String = ""
    /**
     * Called by the presenter after a successful request; it sets the code text, loads the QR
     * image into im_code and keeps the share fields for later clicks.
     */
    override fun getShareDataSuccess(bean: ShareBean) {
        shareBean = bean
        tv_code.text = bean.invitation_code
        invitation_code = bean.invitation_code
        ImageLoader.loadImage(mContext, im_code, bean.qr)
        share_title = bean.share_title
        share_desc = bean.share_desc
        share_url = bean.share_url
        share_img = bean.share_img
    }

    override fun setListener() {

    }

    override fun getLayoutRes(): Int = R.layout.activity_my_invitation

    override fun initLogic() {
        image_back.setOnClickListener {
            finish()
        }
        tv_team.setOnClickListener {
            startActivity<MyTeamActivity>()
        }
        tv_copy_code.setOnClickListener {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("Label", invitation_code))
            toast("复制成功")
        }

        // Downloads the share image as a bitmap first, because the share message needs thumbnail
        // bytes; the share only goes out once the image is ready. Flag false sends it to a chat.
        lin_wexin.setOnClickListener {
              Glide.with(mContext).asBitmap().load(shareBean?.share_img).into(object : CustomTarget<Bitmap>() {
                  override fun onLoadCleared(placeholder: Drawable?) {

                  }
                  override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                      val image: Bitmap = resource
                      showWechatQuanShare(image,false);
                  }

              })

        }
        // Same as the chat share, but flag true selects the moments scene.
        lin_wechat_moments.setOnClickListener {
            Glide.with(mContext).asBitmap().load(shareBean?.share_img).into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {

                }
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val image: Bitmap = resource
                    showWechatQuanShare(image,true)
                }
            })
        }
        // Draws rel_root at its current size into a bitmap, halves both sides and stores it as
        // share.png, so each tap writes over the same file.
        lin_qq.setOnClickListener {
            val bitmap= FileUtils.saveBit(rel_root,rel_root.width,rel_root.height)
            val bm= ImageUtils.compressByScale(bitmap,0.5f,0.5f,true)
            savePicture(bm,"share.png");
        }

    }
    /**
     * Writes bm as a PNG under a treevideo folder in external storage, then registers it with the
     * gallery. A null bitmap returns silently; an IOException is printed and returns without a
     * toast or gallery update.
     */
    fun savePicture(bm: Bitmap?, fileName: String) {
        if (bm == null) {
            return
        }
        val folder =
            File(Environment.getExternalStorageDirectory().absolutePath + "/treevideo/")
        if (!folder.exists()) {
            folder.mkdirs()
        }
        val myCaptureFile =
            File(folder, fileName)
        try {
            if (!myCaptureFile.exists()) {
                myCaptureFile.createNewFile()
            }
            val bos =
                BufferedOutputStream(FileOutputStream(myCaptureFile))
            // use closes the stream even if compress throws.
            bos.use {
                //压缩图片
                bm.compress(Bitmap.CompressFormat.PNG, 70, bos)
                bos.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
            return
        }
        updatePhotos(myCaptureFile)
        toast("保存成功!")
    }


    /**
     * 通知系统相册刷新
     */
    fun updatePhotos(file:File){
        // 其次把文件插入到系统图库
        MediaStore.Images.Media.insertImage(
            contentResolver,
            BitmapFactory.decodeFile(file.absolutePath),
            file.name,
            null
        )
        // 最后通知图库更新
        val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        // The scan broadcast points at the saved file itself, while the insertImage call above
        // adds the bitmap decoded again from that file as a gallery entry.
        intent.data = Uri.fromFile(file)
        sendBroadcast(intent)
    }
    /**
     * Builds a web page message from shareBean's URL and description, with a fixed title and a
     * thumbnail cut toward 32 KB, and sends it through the app-wide iwxapi. Flag true picks the
     * timeline scene, false the chat session.
     */
    internal fun showWechatQuanShare(bitmap: Bitmap,flag:Boolean) {
        val webpage=WXWebpageObject()
        webpage.webpageUrl=shareBean?.share_url
        val msg=WXMediaMessage()
        msg.mediaObject=webpage
        msg.title="友树短视频"
        msg.description=shareBean?.share_desc
        // The second argument is the size limit in KB for the thumbnail.
        msg.thumbData=bmpToByteArray(bitmap,32)
        val req=SendMessageToWX.Req()
        req.message=msg
        req.transaction="image"
        if (flag){
            req.scene=SendMessageToWX.Req.WXSceneTimeline
        }else{
            req.scene=SendMessageToWX.Req.WXSceneSession
        }
        MyApplication.getInstance().iwxapi.sendReq(req)
    }
    /**
     * Starts with a lossless PNG and keeps it if it fits in maxKb * 1024 bytes; otherwise it
     * re-encodes as JPEG at quality 100, 90 and so on. For example, with maxKb 32 the limit is
     * 32768 bytes: a 50,000-byte PNG leads to JPEG 100, and if that gives 40,000 bytes, JPEG 90
     * follows. The loop ends when options reaches 10, so if the last attempt is still too large,
     * those bytes are returned anyway.
     */
    fun bmpToByteArray(bitmap: Bitmap, maxKb: Int):ByteArray {
        val baos =  ByteArrayOutputStream();
        //设置位图的压缩格式，质量为100%，并放入字节数组输出流中
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        var options=100
        // 逐步降低JPEG质量，最低到20
        while (baos.toByteArray().size > maxKb * 1024 && options != 10) {
            //重置baos即清空baos
            baos.reset()
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos)
            options -=10
        }
        val bytes = baos.toByteArray();
        return bytes
    }
    /**
     * Starts the fetch; the result comes back through getShareDataSuccess.
     */
    override fun processLogic() {
        mPresenter.getShareData()
    }

    override fun onEmpty() {

    }


    /**
     * Attaches this activity as the view, so the presenter can call back into it.
     */
    override fun getMPresenter(): MyInvitationContract.Presenter = MyInvitationPresenter().apply { attachView(this@MyInvitationActivity) }

    override fun onError() {

    }

    override fun useImmersionBar(): Boolean = true

}
