/*
 * Lets the user compose and publish a post that is text only, a set of pictures, or one video, and
 * hands it to the presenter. Media picked through PictureSelector comes back in onActivityResult
 * and replaces selectList. On submit, the kind of the first selected item sets dynamicType, and
 * the local paths go into mAlbumPath. Each path is uploaded through OSSUtils, and every returned
 * URL is added to mAlbumOssPath. When the URL count matches the path count, the handler builds the
 * arguments and calls releaseDynamic, and the presenter answers through releaseSuccess or
 * releaseFail.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.releasedynamic

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dorromex.jupinpin.ui.mine.myaddress.DetailAddressAdapter
import com.dorromex.jupinpin.ui.mine.myaddress.DetailAddressBean
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.main.mine.setting.privacy.PrivacyActivity
import com.dorromex.treevideo.utils.ImageLoader
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.UriTofilePath
import com.dorromex.treevideo.utils.eventbus.Event
import com.dorromex.treevideo.utils.oss.OSSUtils
import com.dorromex.treevideo.utils.oss.ProgressCallback
import com.dorromex.treevideo.utils.utilcode.TimeUtils
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.permissions.RxPermissions
import com.luck.picture.lib.tools.PictureFileUtils
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.callback.ConfigDialog
import com.mylhyl.circledialog.params.ButtonParams
import com.mylhyl.circledialog.params.DialogParams

import io.reactivex.Observer
import io.reactivex.disposables.Disposable

import java.text.SimpleDateFormat

import kotlinx.android.synthetic.main.activity_release_dynamic.*

import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivityForResult

/**
 * Serves as the View side of ReleaseDynamicContract: the presenter built in getMPresenter reports
 * results back through the override methods below.
 */
class ReleaseDynamicActivity : BaseActivity<ReleaseDynamicContract.Present>(), ReleaseDynamicContract.View {

    override fun getDetailAddressDataList(list: MutableList<DetailAddressBean>) {
        detailaddressAdapter.setNewData(list)
    }

    override fun onEmpty() = Unit

    override fun onError() = Unit

    /**
     * Only closes the progress dialog and does not show msg, so the form keeps its text and
     * selection and the user can submit again.
     */
    override fun releaseFail(msg: String) {
        hideDialog()
    }

    /**
     * Posts Event code 12 with an empty payload on the default EventBus before finishing, so any
     * subscriber to that code can react to the new post.
     */
    override fun releaseSuccess(msg: String) {
        hideDialog()
        showToast(msg)
        EventBus.getDefault().post(Event(12, ""))
        finish()
    }

    /**
     * Shows selectList as the picture grid; it is built in initLogic and rebuilt with the new list
     * after each picture pick.
     */
    lateinit var adapter: GridImageAdapter

    var addressDetailBean: DetailAddressBean? = null
    private var detailAddressDialog: Dialog? = null
    private lateinit var detailaddressAdapter: DetailAddressAdapter
    override fun getContext(): Context {
        return mContext
    }

    /**
     * Each call creates a new presenter and attaches this activity as its view before returning
     * it.
     */
    override fun getMPresenter(): ReleaseDynamicContract.Present {
        return ReleaseDynamicPresent().apply {
            attachView(this@ReleaseDynamicActivity)
        }
    }

    /**
     * Set in initLogic and passed to the pickers and the image preview; it is still 0 if they are
     * opened before initLogic runs.
     */
    private var themeId: Int = 0
    /**
     * The grid's add tile opens the multi-image picker.
     */
    private val onAddPicClickListener: GridImageAdapter.onAddPicClickListener = object : GridImageAdapter.onAddPicClickListener {
        override fun onAddPicClick() {
            showPic()
        }
    }
    /**
     * mAlbumPath holds the local files to upload; mAlbumOssPath collects the returned URLs in the
     * order the success callbacks arrive.
     */
    var mAlbumPath = ArrayList<String>()
    var mAlbumOssPath = ArrayList<String>()


    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the release call and the EditText reads happen there even when an upload
     * callback sends the message; only message 0 is acted on.
     */
    var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (msg?.what == 0) {
                // A text post sends only the content, with both path arguments empty.
                if (dynamicType == 1) {
                    mPresenter.releaseDynamic(dynamicType, ed_content.text.toString(),"","")
                } else if (dynamicType == 2) {
                    // Joins the URLs with "|" and drops the trailing one, e.g. a, b, c becomes
                    // "a|b|c|" and then "a|b|c"; if no URL was collected, nothing is sent.
                    var albumpath = ""
                    for (i in 0 until mAlbumOssPath.size) {
                        albumpath += "${mAlbumOssPath[i]}|"
                    }
                    if (albumpath.isNotEmpty()) {
                        var lastIndex = albumpath.lastIndexOf("|")
                        albumpath = albumpath.substring(0, lastIndex)
                        mPresenter.releaseDynamic(dynamicType, ed_content.text.toString(), albumpath,"")
                    }
                } else if (dynamicType == 3) {
                    // A video post sends the title, then the first URL with the videoSnapShot
                    // query appended as the cover, then the bare video URL.
                    var albumpath = ""
                    albumpath = mAlbumOssPath[0] + videoSnapShot
                    mPresenter.releaseDynamic(dynamicType, ed_video_title.text.toString(), albumpath, mAlbumOssPath[0])
                }
            }
        }
    }

    var dynamicType = 1      // 1 文字动态  2 图文动态  3视频动态
    var type = 1      // 1 文字动态  2 视频动态
    var privacy_type = 1      // 1公开  2朋友可见  3附近可见
    var open_positioning = 1  // 是否公开定位 1公开 0不公开
    var videoSnapShot = "?x-oss-process=video/snapshot,t_1,f_jpg,w_100,h_100,m_fast,ar_auto"  // 截取视频某帧的图片

    override fun getLayoutRes(): Int {
        return R.layout.activity_release_dynamic
    }

    // 用户是否是VIP
    var isVIP = true

    /**
     * The "type" extra picks the layout: 1 shows the picture grid, and any other value shows the
     * single-video panel; a missing extra counts as 1.
     */
    @SuppressLint("SetTextI18n")
    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }

        tv_release.visibility = View.GONE
        type = intent.getIntExtra("type", 1)
        if (type == 1) {
            tv_title.text = resources.getString(R.string.release_dynamic)
            ll_video.visibility = View.GONE
            recycler_view.visibility = View.VISIBLE
            ll_pic.visibility = View.VISIBLE

        } else {
            tv_title.text = resources.getString(R.string.release_video)
            ll_video.visibility = View.VISIBLE
            recycler_view.visibility = View.GONE
            ll_pic.visibility = View.GONE
        }
        themeId = R.style.picture_white_style
        // The grid has four columns; setSelectMax(9) caps how many pictures it shows.
        val manager = FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false)
        recycler_view.layoutManager = manager
        adapter = GridImageAdapter(this, onAddPicClickListener, isVIP)
        adapter.setList(selectList)
        adapter.setSelectMax(maxSelectNum)
        recycler_view.adapter = adapter
        adapter.setOnItemClickListener(object : GridImageAdapter.OnItemClickListener {
            override fun onItemClick(position: Int, v: View?) {
                // Guards against a click arriving while the list is empty.
                if (selectList.size > 0) {
                    val media = selectList.get(position)
                    seeType(media, position)
                }
            }
        })

        // Asks for storage write permission; a grant clears the picker's cache directory, while a
        // denial only shows a toast and the screen stays usable; errors and completion are
        // ignored.
        RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(object : Observer<Boolean> {
                    override fun onSubscribe(d: Disposable) {

                    }

                    override fun onNext(aBoolean: Boolean) {
                        if (aBoolean) {
                            PictureFileUtils.deleteCacheDirFile(this@ReleaseDynamicActivity)
                        } else {
                            Toast.makeText(this@ReleaseDynamicActivity,
                                    getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT)
                                    .show()
                        }
                    }

                    override fun onError(e: Throwable) {}

                    override fun onComplete() {}
                })
    }

    /**
     * pictureToVideo maps the item's pictureType to 1 (image), 2 (video) or 3 (audio); any other
     * value opens nothing. An image preview opens at position within the whole selectList, so the
     * user can swipe through all of it.
     */
    fun seeType(media: LocalMedia, position: Int) {
        val pictureType = media.pictureType
        val mediaType = PictureMimeType.pictureToVideo(pictureType)
        // 预览
        when (mediaType) {
            1 -> // 预览图片
                PictureSelector.create(this).themeStyle(themeId).openExternalPreview(position, selectList)
            2 -> // 预览视频
                PictureSelector.create(this).externalPictureVideo(media.path)
            3 -> // 预览音频
                PictureSelector.create(this).externalPictureAudio(media.path)
        }
    }

    override fun processLogic() {
    }

    override fun setListener() {
        tv_submit.setOnClickListener(View.OnClickListener {
            // Picture mode requires content text, and video mode requires a title; either failure
            // stops the submit before any upload.
            if (type == 1) {
                if (ed_content.text.isEmpty()) {
                    showToast(resources.getString(R.string.release_video_hint))
                    return@OnClickListener
                }
            } else {
                if (ed_video_title.text.isEmpty()) {
                    showToast("请填写标题")
                    return@OnClickListener
                }
            }
            // Each picker opens only images or only videos, and its result replaces selectList, so
            // the first item's kind stands for the whole selection.
            if (selectList.isNotEmpty()) {
                showDialog()
                var media = selectList[0]
                val mediaType = PictureMimeType.pictureToVideo(media.pictureType)
                when (mediaType) {
                    1 -> {
                        dynamicType = 2
                        mAlbumPath.clear()
                        mAlbumOssPath.clear()
                        for (i in 0 until selectList.size) {
                            var media1: LocalMedia = selectList[i]
                            // Uses compressPath because showPic turns compression on; the
                            // compressed files are what get uploaded.
                            mAlbumPath.add(media1.compressPath)
                        }
                        upLoad2Oss()
                    }
                    2 -> {
                        dynamicType = 3
                        mAlbumPath.clear()
                        mAlbumOssPath.clear()
                        var videopath = ""
                        // From API 29 on, the item's path is parsed as a Uri and resolved to an
                        // absolute file path through UriTofilePath; older versions upload the path
                        // as it is.
                        if (Build.VERSION.SDK_INT >= 29) {
                            val uri = selectList[0]
                            val media3 = Uri.parse(uri.path)
                            videopath = UriTofilePath.getAbsoluteImagePath(this@ReleaseDynamicActivity, media3)
                        } else {
                            var media3 = selectList[0]
                            videopath = media3.path
                        }
                        Log.e("tenda", "videopath:${videopath}")
                        mAlbumPath.add(videopath)
                        upLoad2Oss()
                    }
                }
            } else {
                // With nothing selected, video mode refuses to submit, while picture mode posts a
                // text-only entry through the same handler message that uploads use.
                if (type != 1) {
                    showToast("请选择视频")
                    return@OnClickListener
                }
                dynamicType = 1
                handler.sendEmptyMessage(0)
            }
        })

        image_video_add.setOnClickListener(View.OnClickListener {
            showVideo()
        })
        // Removing the video restores the add button and empties selectList; mAlbumPath is left as
        // it is, since submit rebuilds it.
        image_video_del.setOnClickListener(View.OnClickListener {
            image_video_add.visibility = View.VISIBLE
            rel_video.visibility = View.GONE
            selectList.clear()
        })
        // The thumbnail is only visible after a video was picked, so selectList holds that video
        // at index 0.
        image_video_thumb.setOnClickListener(View.OnClickListener {
            var media = selectList[0]
            seeType(media, 0)
        })
        // Passes the current privacy_type as "index"; PrivacyActivity's answer arrives in
        // onActivityResult under request code 100.
        ll_choose_recommend.setOnClickListener {
            startActivityForResult<PrivacyActivity>(100,
                    "index" to privacy_type
            )
        }
        // Flips open_positioning between 1 and 0 and then redraws the switch icon to match.
        image_address.setOnClickListener(View.OnClickListener {
            if (open_positioning == 0) {
                open_positioning = 1
                checkAddress()
            } else {
                open_positioning = 0
                checkAddress()
            }
        })
        // Draws the icon once for the starting value 1.
        checkAddress()
    }


    /**
     * The "k" icon stands for open_positioning 1 and the "g" icon for 0.
     */
    fun checkAddress() {
        if (open_positioning == 1) {
            image_address.setImageResource(R.mipmap.but_kaig_k)
        } else {
            image_address.setImageResource(R.mipmap.but_kaig_g)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is handled, so a cancelled picker or privacy screen leaves the earlier
        // state untouched.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                100 -> {  //选择推荐对象
                    data?.let {
                        // A missing extra defaults to 1 (public); any value other than 1 or 2 gets
                        // the nearby label.
                        privacy_type = it.getIntExtra("index", 1)
                        if (privacy_type == 1) {
                            tv_privice_type.text = resources.getString(R.string.release_public)
                        } else if (privacy_type == 2) {
                            tv_privice_type.text = resources.getString(R.string.release_friend)
                        } else {
                            tv_privice_type.text = resources.getString(R.string.release_nearby)
                        }
                    }
                }

                // The picker's result replaces the whole selection, because selectionMedia already
                // passed the earlier items in as pre-checked.
                PictureConfig.CHOOSE_REQUEST -> {
                    // 图片选择结果回调
                    selectList.clear()
                    selectList.addAll(PictureSelector.obtainMultipleResult(data))
                    if (selectList.isNotEmpty()) {
                        var media = selectList[0]
                        // A video shows its thumbnail in the video panel and hides the add button;
                        // pictures refresh the grid instead.
                        if (media.mimeType == PictureMimeType.ofVideo()) {
                            image_video_add.visibility = View.GONE
                            rel_video.visibility = View.VISIBLE
                            ImageLoader.loadImageLocal(this, image_video_thumb, media.path)
                        } else {
                            adapter.setList(selectList)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }
            }
        }
    }


    /**
     * Offers pictures or videos; choosing video needs a stored user level above 0, otherwise a
     * toast asks the user to upgrade and no picker opens.
     */
    private fun showPhotoDialog() {
        val items = arrayOf("图片", "视频")
        CircleDialog.Builder(this)
                .configDialog(object : ConfigDialog() {
                    override fun onConfig(params: DialogParams) {
                        params.animStyle = R.style.dialogWindowAnim
                    }
                })
                .setItems(items, object : AdapterView.OnItemClickListener {
                    override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        if (position == 0) {
                            showPic()
                        } else if (position == 1) {
                            var userInfo: UserInfoBean? = LoginUtils.getUserInfo()
                            if (userInfo?.level!! <= 0) {
                                showToast("请升级到VIP权益")
                                return
                            }
                            showVideo()
                        }
                    }
                })
                .setNegative("取消", null)
                .configNegative(object : ConfigButton() {
                    override fun onConfig(params: ButtonParams) {
                        params.textColor = Color.RED
                    }
                })
                .show()
    }

    /**
     * Shared by the grid adapter, both pickers (as pre-checked items), the previews and the submit
     * step; each picker result replaces its contents.
     */
    private var selectList: ArrayList<LocalMedia> = ArrayList()
    /**
     * Set to 9 before the picture picker and to 1 before the video picker; the adapter reads it
     * only once, in initLogic.
     */
    private var maxSelectNum = 9


    /**
     * Opens a multi-select image picker for 1 to 9 items, with camera, GIF and compression; the
     * result returns under CHOOSE_REQUEST.
     */
    fun showPic() {
        maxSelectNum = 9
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(true)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .glideOverride(160, 160)
                .isGif(true)
                .selectionMedia(selectList)
                .minimumCompressSize(100)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Opens a single-select video picker whose length limit for picking and recording is 31
     * seconds; the result returns under the same CHOOSE_REQUEST code as pictures.
     */
    fun showVideo() {
        maxSelectNum = 1
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(themeId)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewVideo(true)
                .isCamera(true)
                .glideOverride(160, 160)
                .selectionMedia(selectList)
                .videoMaxSecond(31)
                .recordVideoSecond(31)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }


    /**
     * Starts one upload per entry of mAlbumPath in a single loop, all under the object key prefix
     * "<uid>/<yyyy-MM-dd>/dynamic".
     */
    fun upLoad2Oss() {
        showDialog()
        mAlbumOssPath.clear()
        // A success sends the release only when the number of uploaded URLs equals mAlbumPath.size,
        // so a failed upload stops it. Example: 3 files, 3 successes, and the third success sends it.
        var date = SimpleDateFormat("yyyy-MM-dd")
        // The date part of the key comes from the current time formatted as yyyy-MM-dd.
        val nowString = TimeUtils.getNowString(date)
        for (i in 0 until mAlbumPath.size) {
            OSSUtils.newInstance(this).putObjectMethod("${LoginUtils.getUserInfo()?.uid}" + "/" + "$nowString" + "/dynamic", mAlbumPath[i], object : ProgressCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(putObjectRequest: PutObjectRequest, putObjectResult: PutObjectResult, url: String) {
                    Log.e("tenda", "OSSUtils url:" + url)
                    mAlbumOssPath.add(url)
                    // 全部上传完成后发布
                    if (mAlbumOssPath.size == mAlbumPath.size) {
                        handler.sendEmptyMessage(0)
                    }
                }

                override fun onProgress(putObjectRequest: PutObjectRequest, currentSize: Long, totalSize: Long) {
                }

                // Shows the service exception's message and closes the dialog; uploads that are
                // still running can finish, but the release is not sent.
                override fun onFailure(putObjectRequest: PutObjectRequest, clientException: ClientException, serviceException: ServiceException) {
                    showToast("上传OSS服务器失败 " + serviceException.message)
                    hideDialog()
                }
            })
        }
    }

}
