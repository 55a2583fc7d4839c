/*
 * Lets a user either publish a new task (taskType 0) or edit an existing one (taskType 1, passed
 * in as a RecommendBean extra), with a description, a date, a price, a task type and up to
 * maxSelectNum photos. initLogic reads the intent, fills the fields and sets up both grids, and
 * processLogic then asks the presenter for the task types, which come back through
 * getTypeListSuccess. Photos go from PictureSelector through onActivityResult to upLoad2Oss, whose
 * callbacks collect the returned URLs and signal the handler so resetAlbum rebuilds the grid on
 * the main thread. albumList is shared by every album step and holds one entry per uploaded image
 * plus at most one isadd placeholder. On submit, an edit goes to the presenter's editTask, while a
 * new task must pass a fan-count check and an apply_status check before OrderPayActivity is opened
 * with the form values.
 */
package com.dorromex.treevideo.ui.main.find.dynamic.releasetask

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.os.Message
import android.support.v7.widget.GridLayoutManager
import android.view.View
import android.widget.RelativeLayout
import android.text.TextUtils
import android.util.Log

import cc.shinichi.library.ImagePreview

import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.chad.library.adapter.base.BaseQuickAdapter
import com.contrarywind.view.WheelView
import com.dorromex.treevideo.MyApplication
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.ui.main.find.dynamic.realgift.pay.OrderPayActivity
import com.dorromex.treevideo.ui.main.find.dynamic.releasedynamic.GridImageAdapter
import com.dorromex.treevideo.ui.main.home.recommend.RecommendBean
import com.dorromex.treevideo.ui.main.mine.userinfo.album.AlbumAdapter
import com.dorromex.treevideo.ui.main.mine.userinfo.album.AlbumBean
import com.dorromex.treevideo.ui.main.mine.verified.VerifiedActivity
import com.dorromex.treevideo.utils.LoginUtils
import com.dorromex.treevideo.utils.oss.OSSUtils
import com.dorromex.treevideo.utils.oss.ProgressCallback
import com.dorromex.treevideo.utils.utilcode.KeyboardUtils
import com.dorromex.treevideo.utils.utilcode.TimeUtils
import com.dorromex.treevideo.utils.xpopupdialog.XPConfirmDialog
import com.dorromex.treevideo.utils.xpopupdialog.XPLessFansDialog
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.lxj.xpopup.XPopup
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.callback.ConfigDialog
import com.mylhyl.circledialog.params.ButtonParams
import com.mylhyl.circledialog.params.DialogParams

import java.util.Calendar

import kotlinx.android.synthetic.main.activity_release_task.*

import org.jetbrains.anko.startActivity

/**
 * Serves as the contract's View for a presenter that getMPresenter builds and attaches to this
 * instance.
 */
class ReleaseTaskActivity : BaseActivity<ReleaseTaskContract.Present>(), ReleaseTaskContract.View {
    /**
     * Called by the presenter after editTask succeeds; shows the message and closes the screen.
     */
    override fun editSuccess(msg: String) {
        showToast(msg)
        finish()
    }

    override fun onFail(msg: String) {
        showToast(msg)
    }
    override fun onEmpty() {
    }

    override fun onError() {
    }

    /**
     * Replaces the type list with the presenter's result and marks which entry starts checked
     * before the adapter is refreshed; an empty result leaves nothing checked and
     * taskTypeSelectedId unchanged.
     */
    override fun getTypeListSuccess(list: MutableList<TaskTypeBean>) {
        taskTypeList.clear()
        taskTypeList.addAll(list)
        if (!taskTypeList.isEmpty()){
            // For a new task the first type is preselected so that submit always has an id to
            // send.
            if (taskType==0){
                taskTypeSelectedId = taskTypeList[0].id.toString()
                taskTypeList[0].checked = true
            }else{
                // In edit mode the selected id is the string form of the task's stored type, and
                // every entry whose id equals that type is checked.
                taskTypeSelectedId = recommendBean?.type.toString()
                for (index in (0..taskTypeList.size-1)){
                    if (taskTypeList[index].id==recommendBean?.type){
                        taskTypeList[index].checked=true
                    }
                }
            }
        }
        // Runs even when the list is empty, so the grid always shows the latest result.
        taskTypeAdapter?.setNewData(taskTypeList)
    }

    /**
     * The submit button follows two paths chosen by taskType; both read the form the same way, but
     * only a new task needs a price, because the price field is disabled in edit mode.
     */
    override fun setListener() {
        tv_submit.setOnClickListener {
            if (taskType == 1) {
                if (TextUtils.isEmpty(ed_task_desc.text.toString().trim())) {
                    showToast(ed_task_desc.hint.toString())
                    return@setOnClickListener
                } else if (TextUtils.isEmpty(ed_task_time.text.toString().trim())) {
                    showToast(ed_task_time.hint.toString())
                    return@setOnClickListener
                } else {
                    taskDesc = ed_task_desc.text.toString().trim()
                    taskTime = ed_task_time.text.toString().trim()
                    taskPrices = ed_task_price.text.toString().trim()
                    // Joins the URLs of the real images with "|" and skips the add placeholder;
                    // for entries a, b and the placeholder the loop builds "a|b|", and the trim
                    // below leaves "a|b". With no images the string stays empty.
                    var images = ""
                    for (index in (0..albumList.size-1)){
                        if (!albumList[index].isadd){
                            images = images+albumList[index].pic_url+"|"
                        }
                    }
                    if (images.contains("|")){
                        images = images.substring(0,images.lastIndexOf("|"))
                    }
                    // Sends the edited values with the original task's id; the presenter answers
                    // through editSuccess or onFail.
                    mPresenter.editTask(recommendBean?.id.toString(),taskTypeSelectedId,taskDesc,taskTime,images)
                }

            } else {
                Log.e("tenda", "fan_nums:" + LoginUtils.getUserInfo()?.fan_nums.toString() + " sys_fans:" + MyApplication.getInstance().getSystemParamsBean().fans_num)
                // A new task needs at least the system's fans_num followers; below that, a dialog
                // is shown whose confirm button closes this screen.
                if (LoginUtils.getUserInfo()?.fan_nums!! < MyApplication.getInstance().getSystemParamsBean().fans_num) {
                    val popup = XPopup.Builder(this@ReleaseTaskActivity)
                            .asCustom(XPLessFansDialog(this@ReleaseTaskActivity, object : XPLessFansDialog.XPConfirmDialogDelegate {
                                override fun onConfirm() {
                                    finish()
                                }
                            }))
                    popup.show()
                } else {
                    // Only users whose apply_status is 1 may publish; everyone else gets a dialog
                    // whose confirm button opens VerifiedActivity and closes this screen.
                    if (LoginUtils.getUserInfo() != null && LoginUtils.getUserInfo()?.apply_status == 1) {
                        if (TextUtils.isEmpty(ed_task_desc.text.toString().trim())) {
                            showToast(ed_task_desc.hint.toString())
                            return@setOnClickListener
                        } else if (TextUtils.isEmpty(ed_task_time.text.toString().trim())) {
                            showToast(ed_task_time.hint.toString())
                            return@setOnClickListener
                        } else if (TextUtils.isEmpty(ed_task_price.text.toString().trim())) {
                            showToast(ed_task_price.hint.toString())
                            return@setOnClickListener
                        } else {
                            taskDesc = ed_task_desc.text.toString().trim()
                            taskTime = ed_task_time.text.toString().trim()
                            taskPrices = ed_task_price.text.toString().trim()
                            // Same "|" joining as in the edit path, so both paths build the image
                            // string in one format.
                            var images = ""
                            for (index in (0..albumList.size-1)){
                                if (!albumList[index].isadd){
                                    images = images+albumList[index].pic_url+"|"
                                }
                            }
                            if (images.contains("|")){
                                images = images.substring(0,images.lastIndexOf("|"))
                            }
                            // Hands the validated values to OrderPayActivity as extras with type
                            // 1; this screen stays open behind it.
                            startActivity<OrderPayActivity>("type" to 1
                                    ,"tasktypeid" to taskTypeSelectedId
                                    ,"taskdesc" to taskDesc
                                    ,"tasktime" to taskTime
                                    ,"taskprice" to taskPrices,"taskimage" to images
                            )
                        }
                    } else {
                        val popup = XPopup.Builder(this@ReleaseTaskActivity)
                                .asCustom(XPConfirmDialog(this@ReleaseTaskActivity, "", "您还没有实名认证，不能发布任务", "立即认证", object : XPConfirmDialog.XPConfirmDialogDelegate {
                                    override fun onConfirm() {
                                        startActivity<VerifiedActivity>()
                                        finish()
                                    }
                                }))
                        popup.show()
                    }
                }
            }
        }
        // The date field opens the picker, and the keyboard is hidden first so it does not cover
        // the picker.
        ed_task_time.setOnClickListener {
            KeyboardUtils.hideSoftInput(ed_task_time)
            showTimeDialog()
        }
    }


    /**
     * Must run before processLogic, because getTypeListSuccess uses taskTypeAdapter and the
     * recommendBean that are set up here.
     */
    override fun initLogic() {
        iv_back.setOnClickListener {
            finish()
        }
        //相册
        releaseTaskActivityInstances = this
        albumAdapter = AlbumAdapter()
        // Four photo tiles per row.
        recycler_view.layoutManager = GridLayoutManager(this, 4)
        recycler_view.adapter = albumAdapter

        // A missing extra means a new task.
        taskType = intent.getIntExtra("taskType", 0)
        if (taskType == 1) {
            // In edit mode the form is filled from the passed RecommendBean.
            recommendBean = intent.getSerializableExtra("recommendBean") as RecommendBean
            tv_title.text = "编辑任务"
            tv_submit.text = "确认"
            ed_task_desc.setText(recommendBean?.content)
            ed_task_time.setText(recommendBean?.task_time)
            ed_task_price.setText(recommendBean?.money)
            // The price cannot be changed while editing.
            ed_task_price.isEnabled = false
            // Keeps a copy of the image URLs the task had when the screen opened.
            originList.addAll(recommendBean?.images!!)
            for (index in (0..recommendBean?.images!!.size - 1)) {
                val bean = AlbumBean()
                bean.pic_url=recommendBean?.images!![index]
                albumList.add(bean)
            }
            // The add tile is added only when there is room; with maxSelectNum 3, two existing
            // images give two images plus the add tile, while three give no add tile.
            if (albumList.size < maxSelectNum) {
                val bean = AlbumBean()
                bean.isadd = true
                albumList.add(bean)
            }
            albumAdapter.setNewData(albumList)
        } else {
            tv_title.text = "发布任务"
            tv_submit.text = "支付"

            if (albumList.size < maxSelectNum) {
                val bean = AlbumBean()
                bean.isadd = true
                albumList.add(bean)
            }
            albumAdapter.setNewData(albumList)
        }
        // Clicks inside an album tile either delete the tile (image_checked) or open it
        // (imageView1).
        albumAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val bean = adapter.data[position] as AlbumBean
                if (view.id == R.id.image_checked) {
                    // After removing an image, the add tile is put back at the end if none is
                    // left; for example, deleting one of three images leaves two images plus the
                    // add tile.
                    albumList.removeAt(position)
                    if (albumList.size < maxSelectNum) {
                        var hasAddIcon = false
                        for (index in (0..albumList.size - 1)) {
                            if (albumList[index].isadd) {
                                hasAddIcon = true
                                break
                            }
                        }
                        if (!hasAddIcon) {
                            val bean = AlbumBean()
                            bean.isadd = true
                            albumList.add(bean)
                        }
                    }
                    albumAdapter.notifyDataSetChanged()
                } else if (view.id == R.id.imageView1) {
                    // The add tile opens the camera-or-gallery chooser, and a real image opens the
                    // preview.
                    if (bean.isadd) {
                        showPhotoDialog()
                    } else {
                        // The preview list holds only real URLs. Because the add tile is always
                        // appended last, the adapter position of an image equals its index in this
                        // list.
                        val lists = java.util.ArrayList<String>()
                        for (index in (0..albumList.size - 1)) {
                            if (!albumList[index].isadd) {
                                lists.add(albumList[index].pic_url)
                            }
                        }
                        canSeeImage(position, lists)
                    }
                }
            }
        })
        taskTypeAdapter = TaskTypeAdapter()
        // The type grid has four columns and does not scroll vertically on its own.
        recyclerView_type.layoutManager = object : GridLayoutManager(this@ReleaseTaskActivity,4){
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        taskTypeAdapter?.bindToRecyclerView(recyclerView_type)
        taskTypeAdapter?.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Single selection: only the tapped index stays checked, and its id becomes the
                // one that submit sends.
                for (index in (0..taskTypeList.size-1)){
                    taskTypeList[index].checked = index==position
                }
                taskTypeSelectedId = taskTypeList[position].id.toString()
                taskTypeAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Runs from the handler once the uploads have finished. It appends each new URL after whatever
     * albumList already holds, placeholder included, and then either moves the placeholder to the
     * end or drops it. For example, [add] plus one upload b gives [add, b] of size 2, which is
     * below 3, so the placeholder is removed and re-added to give [b, add].
     */
    fun resetAlbum() {
        for (index in (0..localMediaOssList.size - 1)) {
            val bean = AlbumBean()
            bean.pic_url=localMediaOssList[index]
            albumList.add(bean)
        }
        // keep the add button as the last item while there is room left
        if (albumList.size < maxSelectNum) {
            var position = -1
            for (index in (0..albumList.size - 1)) {
                if (albumList[index].isadd) {
                    position = index
                    break
                }
            }
            if (position != -1) {
                albumList.removeAt(position)
            }
            val bean = AlbumBean()
            bean.isadd = true
            albumList.add(bean)
        }else{
            // At the limit, the placeholder is removed so that no further images can be added.
            var position = -1
            for (index in (0..albumList.size - 1)) {
                if (albumList[index].isadd) {
                    position = index
                    break
                }
            }
            if (position != -1) {
                albumList.removeAt(position)
            }
        }
        // setNewData is used instead of notifyDataSetChanged, so the adapter picks up the rebuilt
        // list.
        albumAdapter.setNewData(albumList)
    }

    override fun processLogic() {
        mPresenter.getTypeList()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_release_task
    }

    override fun getMPresenter(): ReleaseTaskContract.Present {
        return ReleaseTaskPresent().apply { attachView(this@ReleaseTaskActivity) }
    }

    override fun getContext(): Context {
        return getMContext()
    }

    override fun onDestroy() {
        // The reference is cleared only if it still points here, so a newer instance that has
        // replaced it is not cleared.
        if (releaseTaskActivityInstances === this) {
            releaseTaskActivityInstances = null
        }
        super.onDestroy()
    }

    /**
     * Offers two choices: position 0 takes a photo and position 1 picks from the gallery;
     * cancelling does nothing.
     */
    fun showPhotoDialog() {
        val ss = arrayOf("拍照", "从手机相册选择")
        CircleDialog.Builder(this)
                .configDialog(object : ConfigDialog() {
                    override fun onConfig(params: DialogParams) {
                        params.animStyle = R.style.dialogWindowAnim
                    }
                })
                .setItems(ss) { parent, view, position, id ->
                    if (position == 0) {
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
     * Limits the gallery to the remaining room. albumList.size counts the placeholder, so the +1
     * offsets it; [add] allows 3 images, and [a, add] allows 2.
     */
    fun selectImage() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_white_style)
                .selectionMode(PictureConfig.MULTIPLE)
                .maxSelectNum(maxSelectNum + 1 - albumList.size)
                .imageSpanCount(3)
                .isCamera(true)
                .enableCrop(false)
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Takes one compressed photo through the camera. Its result comes back under the same
     * CHOOSE_REQUEST code as the gallery, so onActivityResult handles both the same way.
     */
    fun takePic() {
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .enableCrop(false)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .compress(true)
                .cropCompressQuality(60)
                .forResult(PictureConfig.CHOOSE_REQUEST)
    }

    /**
     * Opens a full-screen preview at the given index, with no download button.
     */
    private fun canSeeImage(position: Int, data: ArrayList<String>) {
        ImagePreview
                .getInstance()
                .setContext(getContext())
                .setIndex(position)
                .setImageList(data)
                .setShowDownButton(false)
                .start()
    }

    /**
     * A gallery picker that can preselect the items in selectList and uses themeId; it is reached
     * through onAddPicClickListener.
     */
    fun showPic() {
        PictureSelector.create(this).openGallery(PictureMimeType.ofImage())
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
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }


    private val onAddPicClickListener: GridImageAdapter.onAddPicClickListener = object : GridImageAdapter.onAddPicClickListener {

        override fun onAddPicClick() {
            showPic()
        }
    }

    /**
     * Previews a LocalMedia according to the kind pictureToVideo reports: 1 opens the image
     * preview over selectList, 2 plays the video, and 3 plays the audio; any other value does
     * nothing.
     */
    fun seeType(media: LocalMedia, position: Int) {
        when (PictureMimeType.pictureToVideo(media.pictureType)) {
            1 -> {
                // image
                PictureSelector.create(this)
                        .themeStyle(themeId)
                        .openExternalPreview(position, selectList)
            }
            2 -> {
                // video
                PictureSelector.create(this)
                        .externalPictureVideo(media.getPath())
            }
            3 -> {
                // audio
                PictureSelector.create(this)
                        .externalPictureAudio(media.getPath())
            }
        }
    }

    /**
     * Only successful CHOOSE_REQUEST results are handled; an empty selection starts no upload.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                PictureConfig.CHOOSE_REQUEST -> {
                    localMediaList = PictureSelector.obtainMultipleResult(data)
                    if (!localMediaList.isEmpty()) {
                        upLoad2Oss()
                    }
                }
            }
        }
    }

    var mAlbumPath: java.util.ArrayList<String> = java.util.ArrayList()
    var mAlbumOssPath: java.util.ArrayList<String> = java.util.ArrayList()

    /**
     * Filled from the form on submit and then passed on to the presenter or to OrderPayActivity.
     */
    var taskTypeSelectedId = ""
    var taskDesc = ""
    var taskTime = ""
    var taskPrices = ""

    /**
     * Shows the progress dialog, clears the previous URLs and starts one OSS upload per picked
     * item. Each upload goes under the user's uid followed by "/taskpic" and sends the compressed
     * file, which the pickers produce because compress(true) is set. j counts the successful
     * callbacks, and when it reaches the last index the handler is signaled, so resetAlbum runs
     * only after the final upload. For example, with 2 files the second success sees j == 1 and
     * sends message 0.
     */
    fun upLoad2Oss() {
        showDialog()
        localMediaOssList.clear()
        var j = 0
        for (i in 0..localMediaList.size - 1) {
            val utils = OSSUtils.newInstance(this)
            utils.putObjectMethod(LoginUtils.getUserInfo()?.uid.toString() + "/taskpic", localMediaList[i].compressPath, object : ProgressCallback<PutObjectRequest, PutObjectResult> {
                override fun onSuccess(request: PutObjectRequest, result: PutObjectResult, url: String) {
                    localMediaOssList.add(url)
                    // refresh the album once the last upload has come back
                    if (j == localMediaList.size - 1) {
                        handler.sendEmptyMessage(0)
                    }
                    j++
                }

                // A failed upload shows the service error and hides the dialog.
                override fun onFailure(request: PutObjectRequest, clientExcepion: ClientException, serviceException: ServiceException) {
                    showToast("上传OSS服务器失败 " + serviceException.message)
                    hideDialog()
                }

                override fun onProgress(request: PutObjectRequest, currentSize: Long, totalSize: Long) {
                }
            })
        }
    }

    /**
     * Caps how many entries albumList may hold, placeholder included, when deciding whether to
     * show the add tile.
     */
    private var maxSelectNum: Int = 3;
    var originList: ArrayList<String> = ArrayList()
    var albumList: ArrayList<AlbumBean> = ArrayList()
    var localMediaOssList: ArrayList<String> = ArrayList()
    /**
     * Holds the last picker result, which upLoad2Oss reads by index.
     */
    var localMediaList: List<LocalMedia> = emptyList()
    var recommendBean: RecommendBean? = null
    lateinit var adapter: GridImageAdapter

    /**
     * Created on the main thread when this activity is built, so messages run resetAlbum and
     * hideDialog on the UI thread whichever thread sent them.
     */
    @SuppressLint("HandlerLeak")
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            when (msg?.what) {
                0 -> {
                    resetAlbum()
                    hideDialog()
                }
            }
        }
    }

    /**
     * Theme id passed to the picker and preview calls in showPic and seeType.
     */
    private var themeId: Int = 0
    var taskType = 0
    private var selectList: ArrayList<LocalMedia> = ArrayList()

    lateinit var albumAdapter: AlbumAdapter
    var taskTypeAdapter: TaskTypeAdapter? = null
    var taskTypeList: ArrayList<TaskTypeBean> = ArrayList()
    var isVIP: Boolean = true

    /**
     * Opens a date-only picker limited to the range from today to five years ahead. Date.year
     * counts years from 1900, so 1900 is added back, and the months are zero-based like
     * Calendar's.
     */
    private fun showTimeDialog() {
        val selectedDate: java.util.Calendar = java.util.Calendar.getInstance();

        val startDate: java.util.Calendar = java.util.Calendar.getInstance();
        val year = TimeUtils.getNowDate().year
        val month = TimeUtils.getNowDate().month
        val date = TimeUtils.getNowDate().date
        startDate.set(year+1900,month,date);
        val endDate: java.util.Calendar = java.util.Calendar.getInstance();
        endDate.set(year+1900+5,month,date);
        // An existing value in the field is split on "-" and used as the starting date, with its
        // month converted back to zero-based.
        if (ed_task_time.text.toString().length>0){
            val a = ed_task_time.text.toString().split("-")
            selectedDate.set(Integer.parseInt(a[0]), Integer.parseInt(a[1])-1, Integer.parseInt(a[2]));
        }else{
            selectedDate.set(year+1900,month,date)
        }

        // Writes the chosen date as year-month-day, adding 1 to the zero-based month and padding
        // single digits; month 7 and day 3 become "07" and "03".
        var pvTime = TimePickerBuilder(this, OnTimeSelectListener { date1, v ->
            var year = date1?.year?.plus(1900)
            var month = date1?.month?.plus(1)
            var monthStr = "$month"
            if (month!! < 10) {
                monthStr = "0$monthStr"
            }
            var day = date1?.date
            var dayStr = "$day"
            if (day!! < 10) {
                dayStr = "0$dayStr"
            }

            ed_task_time.setText(year.toString() + "-" + monthStr + "-" + dayStr);
        })
                .setDecorView(activity_rootview as RelativeLayout)
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .setCancelText("取消")
                .setCancelColor(resources.getColor(R.color.pickerview_cancel_text_color))
                .setSubmitText("确定")
                .setSubmitColor(resources.getColor(R.color.color_main))
                .setContentTextSize(20)
                .setTextColorCenter(resources.getColor(R.color.pickerview_center_text_color))
                .setLineSpacingMultiplier(1.8f)
                .setDividerColor(resources.getColor(R.color.color_main))
                .setDividerType(WheelView.DividerType.WRAP)
                .setRangDate(startDate, endDate)
                .setDate(selectedDate)
                .build()
        pvTime.show()
    }

    /**
     * Static reference to the live instance, set in initLogic and cleared in onDestroy.
     */
    companion object {
        var releaseTaskActivityInstances: ReleaseTaskActivity? = null
    }

}
