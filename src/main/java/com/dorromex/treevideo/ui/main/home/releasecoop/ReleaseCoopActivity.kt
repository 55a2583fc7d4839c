/*
 * Runs the form for posting a cooperation entry, which needs one short video, up to nine images, a
 * title, content and three contact fields. The release button checks the inputs. It then uploads
 * the video to OSS, uploads every image, and hands the resulting URLs and the form text to the
 * presenter. The steps are chained through `handler`: message 0 starts the image uploads once the
 * video URL is known, and message 1 submits once every image has succeeded. Both pickers share one
 * request code, so `selectType` must be set before a picker opens so that `onActivityResult` knows
 * whether the result is the video or the images. The presenter then calls back `releaseSuccess` or
 * `releaseFail`.
 */
package com.dorromex.treevideo.ui.main.home.releasecoop

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.Toast

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.dynamic.releasedynamic.FullyGridLayoutManager
import com.dorromex.treevideo.ui.main.find.dynamic.releasedynamic.GridImageAdapter
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.oss.OSSUtils
import com.dorromex.treevideo.utils.oss.ProgressCallback
import com.dorromex.treevideo.utils.utilcode.TimeUtils
import com.dorromex.treevideo.utils.xpopupdialog.ReleaseCoopResultDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.tools.PictureFileUtils
import com.lxj.xpopup.XPopup

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_release_coop.*

import java.text.SimpleDateFormat

class ReleaseCoopActivity : BaseActivity<ReleaseCoopContract.Present>(), ReleaseCoopContract.View {

    /**
     * Picker mode: 0 means the video picker and 1 means the image picker. Both pickers return
     * under `PictureConfig.CHOOSE_REQUEST`, so this value alone decides which list
     * `onActivityResult` fills.
     */
    private var selectType = 0

    fun getSelectType(): Int {
        return selectType
    }

    fun setSelectType(selectType: Int) {
        this.selectType = selectType
    }

    private var themeId = 0

    lateinit var adapter: GridImageAdapter

    /**
     * Switches to image mode before opening the gallery, so the returned media replaces the grid
     * contents rather than the video.
     */
    private val onAddPicClickListener  = object:GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
             setSelectType(1)

             showPic()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_release_coop
    }

    override fun processLogic() {

    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    override fun getContext(): Context {
        return mContext
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that built
     * the activity. Upload callbacks send their next step through it instead of touching views or
     * the presenter directly.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // Message 0 arrives once the video upload has succeeded and `mVideoOssPath` is set.
            if (msg != null && msg.what == 0) {
                upLoad2Oss()
            } else if (msg != null && msg.what == 1) {
                // Each URL is followed by a pipe, so the string keeps a trailing separator: two
                // URLs `a` and `b` give `a|b|`.
                var oss = ""
                for (i in 0 until mAlbumOssPath.size) {
                    oss+=mAlbumOssPath[i]+"|"
                }
                // The image string and the video URL come from the upload chain; the remaining
                // arguments are read from the edit fields at submit time.
                mPresenter.releaseCoop(ed_title.text.toString(), ed_content.text.toString(),oss,mVideoOssPath, ed_wx.text.toString(),ed_qq.text.toString(),ed_zalo.text.toString())
            }
        }
    }


    /**
     * Local compressed paths of the selected images, rebuilt on each upload run.
     */
    var mAlbumPath: ArrayList<String> = arrayListOf()
    /**
     * Uploaded image URLs, appended in the order the success callbacks arrive.
     */
    var mAlbumOssPath: ArrayList<String> = arrayListOf()
    var mVideoPath: String = ""
    var mVideoOssPath: String = ""
    /**
     * OSS processing query appended to the uploaded video URL to build `ossSnapShot`.
     */
    var videoSnapShot = "?x-oss-process=video/snapshot,t_1,m_fast,ar_auto"
    var ossSnapShot: String = ""


    var isVIP = true

    @SuppressLint("SetTextI18n")
    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }

        tv_release.visibility = View.VISIBLE
        tv_title.text = resources.getString(R.string.home_coop)

        // The same theme is passed to both pickers and to the image preview.
        themeId = R.style.picture_white_style
        // Lays the image grid out four items per row.
        val manager = FullyGridLayoutManager(this,
                4, GridLayoutManager.VERTICAL, false)
        recycler_view.layoutManager = manager
        adapter = GridImageAdapter(this, onAddPicClickListener, isVIP)
        adapter.setList(selectList)
        // Uses the image limit of 9 that `maxSelectNum` holds at this point.
        adapter.setSelectMax(maxSelectNum)
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener(object: GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                if (selectList.isNotEmpty()) {
                    val media = selectList[position]
                    seeType(media,position)
                }
            }
        })
        // Asks for storage write access. If granted, the picture library's cache directory is
        // cleared. If denied, only a toast is shown.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onNext(aBoolean: Boolean) {
                        if (aBoolean) {
                            // 权限已通过，清除缓存目录
                            PictureFileUtils.deleteCacheDirFile(this@ReleaseCoopActivity)
                        } else {
                            Toast.makeText(this@ReleaseCoopActivity,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show()
                        }
                    }

                    override fun onComplete() {}

                    override fun onError(e: Throwable) {}
                })

    }
    /**
     * Chooses a preview from the media's MIME type. Videos and audio are opened by path. Images
     * are always previewed from `selectList` at `position`, whatever list the media came from.
     */
    fun seeType(media: LocalMedia, position: Int) {
        when (PictureMimeType.pictureToVideo(media.pictureType)) {
            PictureConfig.TYPE_IMAGE ->
                    // 预览图片
                    PictureSelector.create(this@ReleaseCoopActivity).themeStyle(themeId)
                            .openExternalPreview(position, selectList)

            PictureConfig.TYPE_VIDEO ->

                    // 预览视频
                    PictureSelector.create(this@ReleaseCoopActivity).externalPictureVideo(media.path)

            PictureConfig.TYPE_AUDIO ->

                    // 预览音频
                    PictureSelector.create(this@ReleaseCoopActivity).externalPictureAudio(media.path)
        }


    }

    /**
     * Checks run in a fixed order (video, images, title, content), and only the first missing
     * input is reported. The two contact fields are not required.
     */
    override fun setListener() {
        tv_release.setOnClickListener {
            if (selectVideoList.isEmpty()){
                showToast(resources.getString(R.string.toast_video))
                return@setOnClickListener
            }
            if (selectList.isEmpty()){
                showToast(resources.getString(R.string.toast_pic))
                return@setOnClickListener
            }
            if (ed_title.text.isEmpty()){
                showToast(resources.getString(R.string.toast_input_title))
                return@setOnClickListener
            }
            if (ed_content.text.isEmpty()){
                showToast(resources.getString(R.string.toast_input_content))
                return@setOnClickListener
            }
            // The progress dialog stays up across the whole chain and is hidden by the release
            // callbacks or by an upload failure.
            showDialog()
            upLoadVideo2Oss()
        }
        image_video_add.setOnClickListener {
            setSelectType(0)
            showVideo()
        }
        // Clears only the video list; `mVideoPath` keeps the old path. An empty `selectVideoList`
        // is what blocks the release until a new video is picked.
        image_video_del.setOnClickListener {
            image_video_add.visibility = View.VISIBLE
            rel_video.visibility = View.GONE
            selectVideoList.clear()
        }
        // Reads the first entry directly, so it expects a video to have been chosen.
        image_video_thumb.setOnClickListener {
            val media = selectVideoList[0]

            seeType(media,0)
        }

    }

    override fun releaseSuccess(msg: String) {
        hideDialog()
       // The result dialog cannot be dismissed by an outside touch or the back key. Confirming is
       // the only way out, and it closes the activity.
       XPopup.Builder(getContext()).dismissOnTouchOutside(false).dismissOnBackPressed(false)
                                  .asCustom(ReleaseCoopResultDialog(mContext,
                                  object : ReleaseCoopResultDialog.ReleaseCoopResultDialogDelegate{
                                      override fun onConfirm() {
                                          finish()
                                      }

                                  }
                                  )).show()
    }

    override fun releaseFail(msg: String) {
        hideDialog()
        showToast(msg)
    }

    /**
     * Each call builds a fresh presenter and attaches this view to it.
     */
    override fun getMPresenter(): ReleaseCoopContract.Present {
        val releaseCoopPresent = ReleaseCoopPresent()
        releaseCoopPresent.attachView(this)
        return releaseCoopPresent
    }

    private var selectList: ArrayList<LocalMedia> = ArrayList()

    private var selectVideoList: ArrayList<LocalMedia> = ArrayList()

    /**
     * Holds 9 for images and is set to 1 while the video picker is opened.
     */
    private var maxSelectNum = 9

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Non-OK results, such as a cancelled picker, are ignored and leave the current
                // selection unchanged.
                PictureConfig.CHOOSE_REQUEST ->
                {
                    // 图片选择结果回调
                    val selectList = PictureSelector.obtainMultipleResult(data)

                    if (selectList.isNotEmpty()){
                        // In video mode the single-selection result replaces the previous video.
                        // Its path becomes the upload source, and its thumbnail replaces the add
                        // button.
                        if (selectType == 0){
                            selectVideoList.clear()
                            val media = selectList[0]
                            selectVideoList.addAll(selectList)
                              mVideoPath = selectVideoList[0].path
                              image_video_add.visibility = View.GONE
                              rel_video.visibility = View.VISIBLE
                               ImageLoader.loadImageLocal(this,
                                            image_video_thumb, media.path)
                        }else{
                              // Replaces the grid contents rather than appending. Because the
                              // picker was seeded with the earlier choices, the result is the
                              // complete new selection.
                              this.selectList.clear()
                            this.selectList.addAll(selectList)
                            adapter.setList(this.selectList)
                            adapter.notifyDataSetChanged()
                        }

                    }

                }
            }
        }
    }

    fun showPic() {
        // 进入相册选择图片
        maxSelectNum = 9
        PictureSelector.create(this@ReleaseCoopActivity)
                .openGallery(PictureMimeType.ofImage())
                .theme(themeId)//主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .isGif(true)// 是否显示gif图片 true or false
                .selectionMedia(selectList)// 是否传入已选图片 List<LocalMedia> list
                .minimumCompressSize(100)// 小于100kb 的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    fun showVideo() {
        // 进入相册选择视频
        maxSelectNum = 1
        // Single-selection video picker seeded with the current video. `videoMaxSecond` and
        // `recordVideoSecond` cap both listed and recorded clips at 10 seconds.
        PictureSelector.create(this@ReleaseCoopActivity)
                .openGallery(PictureMimeType.ofVideo())
                .theme(themeId)//主题样式设置
                .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewVideo(true)// 是否可预览视频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .selectionMedia(selectVideoList)// 是否传入已选图片 List<LocalMedia> list
                .minimumCompressSize(100)// 小于100kb 的图片不压缩
                 .videoMaxSecond(10)//显示多少秒以内的视频or音频也可适用
                .recordVideoSecond(10)//录制视频秒数
                .forResult(PictureConfig.CHOOSE_REQUEST)//结果回调onActivityResult code
    }

    /**
     * First step of the release chain. On success it stores the video URL, derives the snapshot
     * URL and sends message 0 to start the image uploads.
     */
    public fun upLoadVideo2Oss() {
        val df = SimpleDateFormat("yyyy-MM-dd");
        val nowString = TimeUtils.getNowString(df)
        //上传视频
        val ossUtils = OSSUtils.newInstance(this@ReleaseCoopActivity)
        // The object name is built from the user's uid, today's date as yyyy-MM-dd and a fixed
        // video suffix.
        ossUtils.putObjectMethod(LoginUtils.getUserInfo()?.uid.toString() + "/" + nowString + "/" + "coop_video", mVideoPath, object : ProgressCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(putObjectRequest: PutObjectRequest, putObjectResult: PutObjectResult, url: String) {
                mVideoOssPath = url
                ossSnapShot = mVideoOssPath + videoSnapShot
                handler.sendEmptyMessage(0)
            }
            // A video failure only hides the dialog. Nothing is posted to the handler, so the
            // images are not uploaded and no message is shown.
            override fun onFailure(putObjectRequest: PutObjectRequest, clientException: ClientException, serviceException: ServiceException) {
                hideDialog()
            }
            override fun onProgress(putObjectRequest: PutObjectRequest, currentSize: Long, totalSize: Long) {
            }
        })
    }

    /**
     * Uploads every selected image, one `putObjectMethod` call each. Each callback advances a
     * shared counter, and only the last success, with no failure seen, sends message 1.
     */
    fun upLoad2Oss() {
        mAlbumPath.clear()
        mAlbumOssPath.clear()
        for (i in 0 until selectList.size) {
            // Uses the compressed file because the image picker is opened with compression on.
            mAlbumPath.add(selectList[i].getCompressPath())
        }
        // Starts at 1 and is compared before it is incremented, so with three images the callbacks
        // see 1, 2 and 3, and only the one seeing 3 can trigger submission. Failures also advance
        // the count, so a failure still lets the last success reach the final value.
        var count = 1
        var failed = false
        val df = SimpleDateFormat("yyyy-MM-dd");
        val nowString = TimeUtils.getNowString(df)
        for (i in 0 until mAlbumPath.size) {
            val ossUtils = OSSUtils.newInstance(this@ReleaseCoopActivity)
            ossUtils.putObjectMethod(LoginUtils.getUserInfo()?.uid.toString() + "/" + nowString + "/" + "coop_pic", mAlbumPath[i], object : ProgressCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(putObjectRequest: PutObjectRequest, putObjectResult: PutObjectResult, url: String) {
                    mAlbumOssPath.add(url)
                    // After any failure the release is not submitted.
                    if (count == mAlbumPath.size && !failed) {
                        handler.sendEmptyMessage(1)
                    }
                    count++
                }
                override fun onFailure(putObjectRequest: PutObjectRequest, clientException: ClientException, serviceException: ServiceException) {
                    hideDialog()
                    if (!failed) {
                        failed = true
                        // Only the first failure is reported. The call is posted so `releaseFail`
                        // runs on the handler's thread. It uses the client exception's message,
                        // then the service exception's message, then an empty string.
                        handler.post { releaseFail(clientException.message ?: serviceException.message ?: "") }
                    }
                    count++
                }
                override fun onProgress(putObjectRequest: PutObjectRequest, currentSize: Long, totalSize: Long) {
                }
            })
        }
    }
}
