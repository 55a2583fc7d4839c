/*
 * Shows the user's album in a three-column grid, lets them mark photos for batch deletion, and
 * adds up to nine photos by picking them, uploading them to OSS and saving the URLs. Loads go
 * through the presenter and come back in getDataSuccess, which refills data and the adapter.
 * Adding runs selectImage, then onActivityResult, then upLoad2Oss. The last finished upload makes
 * the handler join the URLs and call saveAlbum, and saveSuccess and deleteSuccess then reload the
 * list. The isDelete flag lives in both the activity and the adapter, so it must be copied across
 * before a redraw.
 */
package com.dorromex.treevideo.ui.main.mine.userinfo.album

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.util.Log
import android.view.View

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.oss.OSSUtils
import com.dorromex.treevideo.utils.oss.ProgressCallback
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import kotlinx.android.synthetic.main.activity_album.*

/**
 * @Desc：我的相册
 */
class AlbumActivity : BaseActivity<AlbumContract.Present>(), AlbumContract.View{

    // Page passed to every getData call; nothing shown changes it, so each load asks for page 1.
    private var p = 1
    // Same list the adapter shows after getDataSuccess, so positions from click callbacks index
    // into it directly.
    private var data = ArrayList<AlbumBean>()
    var isDelete = false
    lateinit var adapter: AlbumAdapter
    // Compressed local paths of the current picked batch; its size is the number of upload
    // callbacks to wait for.
    var mAlbumPath: ArrayList<String> = ArrayList()
    // Remote URLs collected as uploads succeed, in completion order, and cleared at the start of
    // each batch.
    var mAlbumOssPath: ArrayList<String> = ArrayList()
    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        tv_title.text = "我的相册"
        // Only pull-to-refresh is used; it reloads the same page and replaces the whole list.
        refresh_layout.setEnableLoadMore(false)
        refresh_layout.setOnRefreshListener {
            mPresenter.getData(p)
        }
        adapter = AlbumAdapter()
        // The adapter registers both the photo and its check mark as clickable children, so a tap
        // on either lands here.
        adapter.setOnItemChildClickListener { adapter, view, position ->
            // In delete mode a tap marks or unmarks the photo for deletion.
            if (isDelete) {
                data[position].isChecked = !data[position].isChecked
                adapter.notifyItemChanged(position)
            }
        }
        recycler_view.layoutManager = GridLayoutManager(this, 3)
        recycler_view.adapter = adapter

    }

    override fun setListener() {
        // Toggles delete mode: entering hides the upload button and the total, and leaving shows
        // them again and restores the labels.
        tv_delete.setOnClickListener {
            if (isDelete){
                isDelete = false
                ll_submit.visibility = View.VISIBLE
                tv_total.visibility = View.VISIBLE
                tv_delete.setTextColor(resources.getColor(R.color.color_main))
                tv_delete.text = "删除"
                tv_delete_all.text = "批量删除"
            } else {
                tv_total.visibility = View.GONE
                ll_submit.visibility = View.GONE
                tv_delete.text = "取消"
                tv_delete_all.text = "确定删除"
                tv_delete.setTextColor(resources.getColor(R.color.color_text))
                isDelete = true
            }
            // The adapter keeps its own flag for drawing check marks, so the value is copied and
            // every item is redrawn.
            adapter.isDelete = isDelete
            adapter.notifyDataSetChanged()
        }
        tv_delete_all.setOnClickListener {
            // In delete mode this sends the checked ids as one comma list, so photos 3 and 7 give
            // "3,7"; outside delete mode it only enters delete mode.
            if (isDelete) mPresenter.deleteAlbum(data.filter { it.isChecked }.joinToString(",") { it.id.toString() }) else tv_delete.performClick()
        }

        ll_submit.setOnClickListener {
            // The album holds at most nine photos; selectImage further limits the pick to the free
            // slots.
            if (data.size<9){
                selectImage()
            }else{
                showToast("最多上传9张图片")
            }

        }
    }

    override fun processLogic() {
        mPresenter.getData(p)
    }

    override fun getMPresenter(): AlbumContract.Present {
        return AlbumPresent().apply { attachView(this@AlbumActivity) }
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_album
    }

    override fun getContext(): Context {
        return mContext
    }

    override fun onEmpty() {
    }

    override fun onError() {
    }

    // Replaces the list, stops the refresh spinner and shows either the count or the empty view;
    // an empty album also puts the labels back to their non-delete state.
    override fun getDataSuccess(list: List<AlbumBean>) {
        data.clear()
        data.addAll(list)
        adapter.setNewData(data)
        refresh_layout.finishRefresh()
        if (data.size>0){
            tv_total.text = "共"+data.size+"张"
            layout_empty.visibility = View.GONE
        } else {
            tv_total.text = ""
            layout_empty.visibility = View.VISIBLE
            isDelete = false
            ll_submit.visibility = View.VISIBLE
            tv_total.visibility = View.VISIBLE
            tv_delete.setTextColor(resources.getColor(R.color.color_main))
            tv_delete.text = "删除"
            tv_delete_all.text = "批量删除"
        }
    }

    override fun deleteSuccess(msg: String) {
        showToast(msg)
        mPresenter.getData(p)
    }
    override fun saveSuccess(msg: String) {
        hideDialog()
        showToast(msg)
        mPresenter.getData(p)
    }

    fun selectImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(9 - data.size)// 最大图片选择数量 int
                .imageSpanCount(3)// 每行显示个数 int
                .isCamera(true)
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .forResult(188)
    }

    // Created with the activity, so its messages run on that thread. Message 0 turns the collected
    // URLs into one comma list, so "a,b," is trimmed to "a,b", and saves it. If no upload
    // succeeded the string stays empty and nothing is saved.
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            if (msg != null) {
                when (msg.what) {
                    0 -> {
                        var path: String = ""
                        for (index in 0 until mAlbumOssPath.size) {
                            path += mAlbumOssPath.get(index) + ","
                        }
                        Log.e("tenda", "picture:" + path)
                        if (path.isNotEmpty()) {
                            path = path.substring(0, path.lastIndexOf(","))
                            mPresenter.saveAlbum(path)
                        }
                    }
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result, as when the picker is left without choosing, ends here.
        if (data == null) {
            return
        }
        // 图片选择结果回调
        if (requestCode == 188) {
            val images = PictureSelector.obtainMultipleResult(data)
            if (images.size > 0) {
                mAlbumPath.clear()
                for (index in 0 until images.size) {
                    // compressPath is used because the picker was opened with compress(true).
                    mAlbumPath.add(images[index].compressPath)
                }
                upLoad2Oss()
            }

        }
    }

    // Uploads each picked file under the user's uid plus "/album"; the calls start in a loop and
    // may finish in any order.
    fun upLoad2Oss() {
        showDialog()
        mAlbumOssPath.clear()
        // counts finished uploads; the last finished upload triggers saving
        var uploaded = 1
        for (index in 0 until mAlbumPath.size) {
            OSSUtils.newInstance(this).putObjectMethod(LoginUtils.getUserInfo()?.uid.toString() + "/album",
                    mAlbumPath[index],
                    object : ProgressCallback<PutObjectRequest, PutObjectResult> {
                        override fun onSuccess(putObjectRequest: PutObjectRequest, putObjectResult: PutObjectResult, url: String) {
                            Log.e("tenda", "OSSUtils url:" + url)
                            mAlbumOssPath.add(url)
                            // With three files, uploaded reads 1, 2 and 3 on the first, second and
                            // third finished callback, so only the third sends message 0.
                            if (uploaded == mAlbumPath.size) {
                                handler.sendEmptyMessage(0)
                            }
                            uploaded++

                        }

                        override fun onProgress(putObjectRequest: PutObjectRequest, currentSize: Long, totalSize: Long) {
                        }

                        // A failure still counts toward the total, so the save runs with the URLs
                        // that did succeed.
                        override fun onFailure(putObjectRequest: PutObjectRequest, clientException: ClientException, serviceException: ServiceException) {
                            showToast("上传OSS服务器失败 " + serviceException.message)
                            hideDialog()
                            if (uploaded == mAlbumPath.size) {
                                handler.sendEmptyMessage(0)
                            }
                            uploaded++
                        }
                    })
        }
    }
}
