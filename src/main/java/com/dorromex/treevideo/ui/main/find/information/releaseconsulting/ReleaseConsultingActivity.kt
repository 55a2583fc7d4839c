/*
 * A post editor that keeps the post as an ordered list of text blocks and uploaded image URLs,
 * shown in a RecyclerView, and on submit turns that list into an HTML string. It sends the title,
 * the HTML and up to three image URLs to the presenter. Photos from the camera or album are
 * uploaded through OSSUtils, and each returned URL is added as a new block. The adapter is created
 * in initLogic and then shows the shared list, so every edit to the list must be followed by a
 * notifyDataSetChanged call.
 */
package com.dorromex.treevideo.ui.main.find.information.releaseconsulting

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.support.v4.app.FragmentActivity
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.information.details.SInformationDetailsActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.oss.OSSUtils
import com.dorromex.treevideo.utils.oss.ProgressCallback
import com.dorromex.treevideo.utils.utilcode.TimeUtils
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.callback.ConfigDialog
import com.mylhyl.circledialog.params.ButtonParams
import com.mylhyl.circledialog.params.DialogParams
import com.yanzhenjie.album.Album
import com.yanzhenjie.album.api.widget.Widget
import kotlinx.android.synthetic.main.activity_release_consulting.*

import java.text.SimpleDateFormat
import org.jetbrains.anko.startActivity

class ReleaseConsultingActivity : BaseActivity<ReleaseConsultingContract.Present>(), ReleaseConsultingContract.View {

    /**
     * Read by the handler and by the click listeners, so any of them firing before initLogic
     * assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var releaseConsultingAdapter: ReleaseConsultingAdapter
    /**
     * Local path of the picture just taken or picked; set right before upLoad2Oss reads it.
     */
    var mAlbumPath: String = ""

    /**
     * Blocks are built with a type, a value and a third argument that is list.size at creation
     * time. Type 0 holds typed text and type 1 holds an uploaded image URL.
     */
    val list = ArrayList<ReleaseConsultingBean>()
    /**
     * Rebuilt on each submit with the first image URLs in block order.
     */
    var ossList = ArrayList<String>()

    @SuppressLint("HandlerLeak")
    var handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            // The message content is ignored; any message triggers a full refresh.
            releaseConsultingAdapter.notifyDataSetChanged()
        }
    }

    override fun getMPresenter(): ReleaseConsultingContract.Present {
        // Each call builds and attaches a new presenter.
        var p = ReleaseConsultingPresent()
        p.attachView(this)
        return p
    }

    override fun onEmpty() {

    }

    override fun onError() {
        // Only the progress dialog is closed; the blocks stay so the user can submit again.
        hideDialog()
    }

    override fun releaseInformationSuccess(info: String, id: String) {
        hideDialog()
        showToast(info)
        // The returned id is passed to the details screen under the key "commentid", and then this
        // screen closes.
        startActivity<SInformationDetailsActivity>("commentid" to id)
        finish()
    }

    override fun processLogic() {

    }

    override fun initLogic() {
        // Seeds one empty text block so the editor opens with a field to type in.
        list.add(ReleaseConsultingBean(0, "", 0))
        iv_back.setOnClickListener {
            //关闭当前Activity
            finish()
        }
        tv_title.text = "发布资讯"
        tv_release.visibility = View.GONE
        releaseConsultingAdapter = ReleaseConsultingAdapter()
        // Both delete buttons remove the block at adapter position i. With three blocks, deleting
        // i=1 moves the former index 2 to index 1.
        releaseConsultingAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                if (view.id == R.id.btn_delete_img) {
                    list.removeAt(i)
                    releaseConsultingAdapter.notifyDataSetChanged()
                }

                if (view.id == R.id.btn_delete_text) {
                    list.removeAt(i)
                    releaseConsultingAdapter.notifyDataSetChanged()
                }
            }
        })


        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = releaseConsultingAdapter
        releaseConsultingAdapter.setNewData(list)
    }

    override fun setListener() {
        tv_add_text.setOnClickListener {
            // Appends an empty text block whose third argument is the current size, for example 2
            // when two blocks exist.
            list.add(ReleaseConsultingBean(0, "", list.size))
            releaseConsultingAdapter.notifyDataSetChanged()

        }
        tv_add_img.setOnClickListener {
            showPhotoDialog()
        }
        tv_submint.setOnClickListener {
            // Only a zero-length title is rejected, so a title of spaces passes.
            val length = ed_title.text.length
            if (length == 0) {
                showToast("请输入标题")
                return@setOnClickListener
            }
            var builder = StringBuilder()
            if (list.size > 0) {
                ossList.clear()
                for (i in list.indices) {
                    // Type 0 is a text block. It is HTML-escaped and skipped when blank, so "a<b"
                    // becomes "a&lt;b<br>". Any other type is an image URL, inserted unescaped
                    // into an img tag.
                    if (list[i].type == 0) {
                        if (list[i].value.trim().length > 0) {
                            builder.append(TextUtils.htmlEncode(list[i].value)).append("<br>")
                        }
                    } else {
                        // Only the first three image URLs go into ossList, but every image still
                        // goes into the HTML.
                        if (ossList.size < 3) {
                            ossList.add(list[i].value)
                        }
                        builder.append("<img src=\"").append(list[i].value).append("\"><br>")

                    }

                }
                val s = builder.toString()
                // The string is empty when there are no images and every text block is blank, as
                // with only the seeded empty block.
                if (s.isNullOrEmpty()) {
                    showToast("请填写内容")
                    return@setOnClickListener
                }
                // The dialog stays up until releaseInformationSuccess or onError hides it.
                showDialog()
                mPresenter.releaseInformation(ed_title.text.toString(), s, ossList)
            } else {
                showToast("请填写内容")
            }
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_release_consulting
    }

    override fun getContext(): Context {
        return mContext
    }

    /**
     * 展示拍照与相册对话框方法
     */
    fun showPhotoDialog() {
        // Item order matters: index 0 is handled as the camera and index 1 as the album in the
        // listener below.
        val strings = arrayOf<String>(resources.getString(R.string.regist_take_photo), resources.getString(R.string.regist_almb))
        CircleDialog.Builder(this as FragmentActivity)
                .configDialog(object : ConfigDialog() {
                    override fun onConfig(params: DialogParams) {
                        params.animStyle = R.style.dialogWindowAnim
                    }
                })
                .setItems(strings, AdapterView.OnItemClickListener { parent, view, position, id ->
                    //拍照
                    if (position == 0) {
                        // The camera result is a file path string, which is stored for the upload.
                        Album.camera(this) // Camera function.
                                .image() // Take Picture.
                                .onResult { result ->
                                    mAlbumPath = result
                                    upLoad2Oss()
                                } // Deal with picture.
                                .onCancel { }
                                .start()
                    } else if (position == 1) {
                        // With singleChoice, the result list holds exactly the one picked item,
                        // which is read as it[0].
                        Album.image(this)
                                .singleChoice()
                                .camera(true)
                                .widget(
                                        Widget.newDarkBuilder(this)
                                                .statusBarColor(ContextCompat.getColor(this, R.color.color_main))
                                                .toolBarColor(ContextCompat.getColor(this, R.color.color_main))
                                                .navigationBarColor(Color.WHITE)
                                                .mediaItemCheckSelector(ContextCompat.getColor(this, R.color.color_main), ContextCompat.getColor(this, R.color.color_main))
                                                .bucketItemCheckSelector(ContextCompat.getColor(this, R.color.color_main), ContextCompat.getColor(this, R.color.color_main))
                                                .buttonStyle(Widget.ButtonStyle.newLightBuilder(this).setButtonSelector(Color.WHITE, Color.WHITE).build())
                                                .build()
                                )
                                .onResult {
                                    mAlbumPath = it[0].path
                                    upLoad2Oss()
                                }
                                .onCancel { }
                                .start()
                    }
                })
                .setNegative("取消", null)
                .configNegative(object : ConfigButton() {
                    override fun onConfig(params: ButtonParams) {
                        // The cancel button has no listener, so it only dismisses the dialog.
                        params.textColor = Color.RED
                    }
                }).show()
    }

    /**
     * 上传图片到Oss
     */
    fun upLoad2Oss() {
        // The dialog is hidden in both onSuccess and onFailure.
        showDialog()
        val format = SimpleDateFormat("yyyy-MM-dd")
        val now = TimeUtils.getNowString(format)
        // The object key prefix is the user's uid, then today's date in yyyy-MM-dd form, then
        // "information". The file is read from mAlbumPath.
        OSSUtils.newInstance(this).putObjectMethod(LoginUtils.getUserInfo()?.uid.toString() + "/" + now + "/information", mAlbumPath, object : ProgressCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(putObjectRequest: PutObjectRequest, putObjectResult: PutObjectResult, url: String) {
                // Adds the uploaded URL as an image block at the end, after all text blocks added
                // so far.
                list.add(ReleaseConsultingBean(1, url, list.size))
                // The refresh goes through the handler instead of calling the adapter directly
                // from the callback.
                handler.sendEmptyMessage(0)
                hideDialog()
            }

            override fun onFailure(putObjectRequest: PutObjectRequest, clientException: ClientException, serviceException: ServiceException) {
                // Only the service exception's message goes into the toast; the client exception
                // is not shown.
                showToast("上传OSS服务器失败 " + serviceException.message)
                hideDialog()
            }

            // Progress is ignored, so the dialog shows no percentage.
            override fun onProgress(putObjectRequest: PutObjectRequest, currentSize: Long, totalSize: Long) {

            }

        })
    }


}
