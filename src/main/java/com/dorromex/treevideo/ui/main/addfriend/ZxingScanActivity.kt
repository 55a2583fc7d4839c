/*
 * Scans QR codes with the camera or from an album image, and turns a user code into a jump to that
 * user's detail page. setListener opens the camera preview and processLogic makes this activity
 * the ZXingView delegate. onResume then starts recognition, onStop closes the camera and onDestroy
 * releases the view. Album picks come back through onActivityResult and are decoded by the same
 * view. Every decode result, from the camera or from a file, ends up in onScanQRCodeSuccess.
 */
package com.dorromex.treevideo.ui.main.addfriend

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseActivity
import com.dorromex.treevideo.base.BasePresent
import com.dorromex.treevideo.ui.main.home.userdetail.UserDetailActivity
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType

import org.jetbrains.anko.startActivity

class ZxingScanActivity : BaseActivity<BasePresent<*>>(), QRCodeView.Delegate{
    override fun initLogic() {
    }

    override fun setListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text="扫一扫"
        // The title bar's spare text button is reused as the album entry.
        findViewById<TextView>(R.id.tv_address_edit).visibility= View.VISIBLE
        findViewById<TextView>(R.id.tv_address_edit).text= "相册"
        findViewById<TextView>(R.id.tv_address_edit).setTextColor(resources.getColor(R.color.color_text))
        findViewById<TextView>(R.id.tv_address_edit).setOnClickListener {
            selectImage()
        }
        findViewById<ZXingView>(R.id.zxing_view).startCamera() // 打开后置摄像头开始预览，但是并未开始识别
    }

    override fun processLogic() {
        // Without this delegate the results, camera errors and brightness changes described below
        // would never reach this activity.
        findViewById<ZXingView>(R.id.zxing_view).setDelegate(this)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_scan
    }

    override fun getMPresenter(): BasePresent<*>? = null


    override fun onStop() {
        super.onStop()
        // 停止识别
        findViewById<ZXingView>(R.id.zxing_view).stopCamera()
    }

    override fun onResume() {
        super.onResume()
        // Recognition restarts each time the screen returns to the foreground, including after the
        // album picker closes.
        findViewById<ZXingView>(R.id.zxing_view).startSpotAndShowRect()
    }

    override fun onDestroy() {
        super.onDestroy()
        findViewById<ZXingView>(R.id.zxing_view).onDestroy()
    }
    /**
     * The request code 188 must match the check in onActivityResult. Compression is on, so the
     * result's compressPath is set.
     */
    fun selectImage(){
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)// 主题样式设置
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .imageSpanCount(3)// 每行显示个数
                .isCamera(false)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .compress(true)// 是否压缩
                .forResult(188)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick gives null data and is ignored.
        if (data != null) {
            if (requestCode == 188) {
                val selectList = PictureSelector.obtainMultipleResult(data)
                if (selectList.size > 0) {
                    val fileUrl = selectList[0].compressPath
                    // Spotting restarts before the file is decoded, and the decoded text arrives
                    // in onScanQRCodeSuccess like a camera scan.
                    findViewById<ZXingView>(R.id.zxing_view).startSpotAndShowRect()
                    findViewById<ZXingView>(R.id.zxing_view). decodeQRCode(fileUrl)
                }
            }
        }
    }

    override fun onScanQRCodeSuccess(result: String?) {

        // A failed decode resumes spotting, so scanning continues.
        if (result == null) {
            findViewById<ZXingView>(R.id.zxing_view).startSpot()
            return
        }
        // Only text starting with "UID" counts as a user code. The uid is whatever follows the
        // last full-width colon, so "UID：123" gives "123", and text without that colon is passed
        // on whole, since lastIndexOf returns -1 and the substring starts at 0.
        if(result.startsWith("UID")){
            val str = result
            var oo =str.substring(str.lastIndexOf("：")+1,str.length)
            startActivity<UserDetailActivity>("uid" to oo)
            finish()
        }else{
            // Other codes are only shown as a toast, and scanning goes on.
            showToast(result)
            findViewById<ZXingView>(R.id.zxing_view).startSpot()
        }
    }

    override fun onScanQRCodeOpenCameraError() {
        showToast("打开相机失败")
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
        var tipText = findViewById<ZXingView>(R.id.zxing_view).getScanBoxView().getTipText()
        // The tip is appended at most once while it is dark. When the light returns, the text is
        // cut at the tip's start, which also drops anything that was after it.
        val ambientBrightnessTip = "\n环境过暗，请打开闪光灯"
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                findViewById<ZXingView>(R.id.zxing_view).getScanBoxView().setTipText(tipText + ambientBrightnessTip)
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip))
                findViewById<ZXingView>(R.id.zxing_view).getScanBoxView().setTipText(tipText)
            }
        }
    }
}
