/*
 * Shows a four-column grid of group album images and lets the user remove, preview or add
 * pictures, then posts the chosen URLs back. initLogic turns the URL list from the launching
 * intent into albumList and appends an isadd placeholder while there is room. Tapping the
 * placeholder opens showPhotoDialog, which leads to the camera or gallery picker. Its result
 * reaches onActivityResult, which calls upLoad2Oss, and the handler's message 0 then runs
 * resetAlbum to merge the uploaded URLs. The save button joins every non-placeholder URL with "|"
 * and sends it through EventBus before finishing.
 */
package com.dorromex.treevideo.ui.huanxin.group.groupavatar

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.View

import cc.shinichi.library.ImagePreview

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.mine.userinfo.album.AlbumAdapter
import com.dorromex.treevideo.ui.main.mine.userinfo.album.AlbumBean
import com.dorromex.treevideo.utils.eventbus.Event
import com.dorromex.treevideo.utils.oss.OSSUtils
import com.dorromex.treevideo.utils.oss.ProgressCallback
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.callback.ConfigDialog
import com.mylhyl.circledialog.params.ButtonParams
import com.mylhyl.circledialog.params.DialogParams

import kotlinx.android.synthetic.main.activity_group_avatar.*

import org.greenrobot.eventbus.EventBus

/**
 * 预览多张图片，修改群聊资料（群组相册图片传多张）
 */
class GroupAvatarActivity : BaseActivity<GroupAvatarContract.Present>(), GroupAvatarContract.View {
    /**
     * Left empty, so empty states from the view contract change nothing on this screen.
     */
    override fun onEmpty() {

    }

    override fun onError() {

    }

    /**
     * initLogic and resetAlbum hand albumList itself to setNewData, so the removal in the
     * child-click handler only has to call notifyDataSetChanged.
     */
    lateinit var albumAdapter: AlbumAdapter
    /**
     * Cap on real pictures. The add placeholder exists only while there are fewer; with 8 pictures
     * the grid shows no placeholder.
     */
    var maxSelect: Int = 8 // 最多只能选择8张图片
    /**
     * URLs read from the "list" extra, used only to seed albumList.
     */
    var originList: ArrayList<String> = arrayListOf()
    /**
     * Real images plus at most one isadd placeholder, which initLogic and resetAlbum always put
     * last.
     */
    var albumList: ArrayList<AlbumBean> = arrayListOf()
    /**
     * Remote URLs of the current upload batch; upLoad2Oss clears it before each batch.
     */
    var localMediaOssList: ArrayList<String> = arrayListOf()
    /**
     * Picks from the latest picker result; each result replaces the previous one.
     */
    var localMediaList: List<LocalMedia> = emptyList()

    private var data: ArrayList<AlbumBean> = arrayListOf()

    /**
     * Attaches this activity as the presenter's view when the presenter is created.
     */
    override fun getMPresenter(): GroupAvatarContract.Present {
        return GroupAvatarPresent().apply {
            this.attachView(this@GroupAvatarActivity)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_group_avatar
    }

    override fun processLogic() {

    }

    override fun getContext(): Context {
        return mContext
    }

    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = resources.getString(R.string.group_photo)
        // The caller is expected to pass the existing image URLs under the "list" key.
        originList = intent.getStringArrayListExtra("list")

        for (i in 0 until originList.size) {
            val albumBean = AlbumBean()
            val originListStr = originList[i]
            albumBean.pic_url = originListStr
            albumList.add(albumBean)
        }
        // For example, 3 URLs give 4 entries with the placeholder last, while 8 URLs give no
        // placeholder.
        if (albumList.size < maxSelect) {
            val album = AlbumBean()
            album.isadd = (true)
            albumList.add(album)
        }

        albumAdapter = AlbumAdapter()
        recyclerView_Pic.setLayoutManager(GridLayoutManager(this, 4))
        recyclerView_Pic.setAdapter(albumAdapter)
        albumAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {

                val album = adapter.data[position] as AlbumBean
                // Deletes the entry at the tapped position straight from albumList.
                if (view.id == R.id.image_checked) {
                    albumList.removeAt(position)
                    // Puts the placeholder back when the list drops below the cap and has none.
                    // For example, 8 pictures with one removed leaves 7, so a placeholder is
                    // appended.
                    if (albumList.size < maxSelect) {
                        var bool = false
                        for (i in 0 until albumList.size) {
                            if (albumList[i].isadd) {
                                bool = true
                                break
                            }
                        }
                        if (!bool) {
                            val album = AlbumBean()
                            album.isadd = (true)
                            albumList.add(album)
                        }
                    }
                    albumAdapter.notifyDataSetChanged()
                } else if (view.id == R.id.imageView1) {
                    // The placeholder opens the photo-source dialog, and a real image opens the
                    // full-screen preview.
                    if (album.isadd) {
                        showPhotoDialog()
                    } else {
                        // Only real URLs are collected. Because the placeholder is last, the
                        // tapped position also indexes this list.
                        val item = java.util.ArrayList<String>()
                        for (i in 0 until albumList.size) {
                            if (!albumList[i].isadd) {
                                val albumUrl = albumList[i].pic_url
                                item.add(albumUrl)
                            }
                        }
                        canSeeImage(position, item)
                    }
                }
            }
        })
        albumAdapter.setNewData(albumList)
    }


    override fun setListener() {
        tv_address_save.setVisibility(View.VISIBLE)
        tv_address_save.setOnClickListener(View.OnClickListener {
            // Appends "|" after every URL and then cuts the last one, so "a" and "b" become "a|b|"
            // and then "a|b".
            var picStr = ""
            for (i in 0 until albumList.size) {
                if (!albumList[i].isadd) {
                    picStr += albumList[i].pic_url + "|"
                }
            }
            if (picStr.contains("|")) {
                val index = picStr.lastIndexOf("|")
                picStr = picStr.substring(0, index)
            }
            // With no real images left, the string is empty, so a hint is shown and the screen
            // stays open.
            if (TextUtils.isEmpty(picStr)) {
                showToast(resources.getString(R.string.group_avatar_hint))
                return@OnClickListener
            }
            // Hands the joined URLs to whoever subscribes to this event, then closes.
            EventBus.getDefault().post(Event(10, picStr))
            finish()
        })
    }


    /**
     * Item 0 opens the camera and item 1 opens the gallery, and both return through
     * CHOOSE_REQUEST.
     */
    fun showPhotoDialog() {
        val strings = arrayOf(resources.getString(R.string.regist_take_photo), resources.getString(R.string.regist_almb))
        CircleDialog.Builder(this)
                .configDialog(object : ConfigDialog() {
                    override fun onConfig(params: DialogParams) {
                        params.animStyle = R.style.dialogWindowAnim
                    }
                })
                .setItems(strings) { parent, view, position, id ->
                    if (position == 0) {
                        /*拍照*/
                        takePic()
                    } else if (position == 1) {
                        selectImage()
                    }
                }
                .setNegative(resources.getString(R.string.cancel), null)
                .configNegative(object : ConfigButton() {
                    override fun onConfig(params: ButtonParams) {
                        params.textColor = Color.RED
                    }
                })
                .show()
    }

    /**
     * 多图选择
     */
    fun selectImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style) // 主题样式设置 具体参考 values/styles
                .selectionMode(PictureConfig.MULTIPLE) // 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .maxSelectNum(maxSelect + 1 - albumList.size) // 最大图片选择数量
                .imageSpanCount(3) // 每行显示个数
                .isCamera(true) // 是否显示拍照按钮
                .enableCrop(false) // 是否裁剪
                .compress(true) // 是否压缩
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 拍照
     */
    fun takePic() {
        // Compression is on here as in selectImage, because upLoad2Oss uploads each pick's
        // compressPath.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(false)// 是否裁剪 true or false
                .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .compress(true)// 是否压缩 true or false
                .cropCompressQuality(60)// 裁剪压缩质量 默认90 int
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * 选择图片上传到oss服务器
     */
    fun upLoad2Oss() {
        showDialog()
        localMediaOssList.clear()
        // Counts successful uploads. The callback that finds it equal to size - 1 is the last of N
        // successes; with 3 files, the third success sees 2 and signals.
        var uploaded = 0//已经上传成功的图片个数
        // Starts one upload per picked image without waiting for the previous one to finish.
        for (i in 0 until localMediaList.size) {
            OSSUtils.newInstance(this).putObjectMethod("/group_album", localMediaList[i].compressPath, object : ProgressCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(putObjectRequest: PutObjectRequest, putObjectResult: PutObjectResult, url: String) {
                    localMediaOssList.add(url)
                    if (uploaded == localMediaList.size - 1) {
                        // Goes through the handler so that resetAlbum and hideDialog run on the
                        // handler's thread instead of inside the upload callback.
                        handler.sendEmptyMessage(0)
                    }
                    uploaded += 1
                }

                // Shows the service message and closes the progress dialog.
                override fun onFailure(putObjectRequest: PutObjectRequest, clientException: ClientException, serviceException: ServiceException) {
                    showToast("上传OSS服务器失败 "+serviceException.message)
                    hideDialog()
                }

                override fun onProgress(putObjectRequest: PutObjectRequest,
                                        currentSize: Long,
                                        totalSize: Long) {
                }
            })
        }
    }

    /**
     * 选择图片回调
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null intent, as when the picker is dismissed, leaves everything unchanged.
        if (data != null) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    localMediaList = PictureSelector.obtainMultipleResult(data)
                    // 例如 LocalMedia 里面返回五种path
                    // 1.media.getPath(); 原图path
                    // 2.media.getCutPath();裁剪后path，需判断media.isCut();切勿直接使用
                    // 3.media.getCompressPath();压缩后path，需判断media.isCompressed();切勿直接使用
                    // 4.media.getOriginalPath()); media.isOriginal());为true时此字段才有值
                    // 5.如果同时开启裁剪和压缩，则取压缩路径为准因为是先裁剪后压缩
                    upLoad2Oss()
                }
            }
        }
    }

    /**
     * Reacts only to what == 0, which upLoad2Oss sends after the last upload of a batch succeeds.
     */
    var handler: Handler = @SuppressLint("HandlerLeak")
    object : Handler() {
        override
        fun handleMessage(msg: Message?) {
            when (msg?.what) {
                0 -> {
                    resetAlbum()
                    hideDialog()
                }
            }
        }
    }

    /**
     * Appends the new URLs after the existing entries, and so after the placeholder, then takes
     * the placeholder out and re-adds it at the end only if the total, placeholder included, is at
     * most maxSelect. For example, 3 pictures, the placeholder and 2 new URLs make 6, giving 5
     * pictures plus a placeholder. 7 pictures, the placeholder and 1 new URL make 9, leaving 8
     * pictures and no placeholder.
     */
    fun resetAlbum() {
        for (i in 0 until localMediaOssList.size) {
            val albumBean = AlbumBean()
            val localMediaOssStr = localMediaOssList[i]
            albumBean.pic_url = localMediaOssStr
            albumList.add(albumBean)
        }
        if (albumList.size <= maxSelect) {
            var id = -1
            for (i in 0 until albumList.size) {
                if (albumList[i].isadd) {
                    id = i
                    break
                }
            }
            if (id != -1) {
                albumList.removeAt(id)
            }
            val album = AlbumBean()
            album.isadd = (true)
            albumList.add(album)
        } else {
            var id = -1
            for (i in 0 until albumList.size) {
                if (albumList[i].isadd) {
                    id = i
                    break
                }
            }
            if (id != -1) {
                albumList.removeAt(id)
            }
        }
        // Rebinds the adapter to the rebuilt list.
        albumAdapter.setNewData(albumList)
    }

    /**
     * position indexes data. Both callers pass a non-null list, which the !! relies on.
     */
    private fun canSeeImage(position: Int, data: ArrayList<String>?) {
        ImagePreview.getInstance()
                .setContext(mContext) // 上下文！！！需要传out activity/fragment
                .setIndex(position)
                .setImageList(data!!) // 资源 url！！！
                .setShowDownButton(false) // 是否显示下载按钮
                .start() // 启动
    }
}
