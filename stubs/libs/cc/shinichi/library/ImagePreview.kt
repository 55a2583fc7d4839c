/*
 * Stand-in for BigImageViewPager's ImagePreview (not served): getInstance().setContext(ctx)
 * .setIndex(i).setImageList(urls).start() opens ImagePreviewActivity on those images at index i.
 * Callers set the list both by the chained call and as the property imageList.
 */
package cc.shinichi.library

import android.app.Activity
import android.content.Context
import android.content.Intent
import cc.shinichi.library.view.ImagePreviewActivity

class ImagePreview private constructor() {

    private var context: Context? = null
    private var index = 0

    var imageList: List<String> = emptyList()
        @JvmName("putImageList") set

    fun setContext(context: Context?): ImagePreview = apply { this.context = context }

    fun setIndex(index: Int): ImagePreview = apply { this.index = index }

    fun setImageList(images: List<String>?): ImagePreview = apply { imageList = images!! }

    fun setImage(image: String?): ImagePreview = apply { imageList = listOfNotNull(image) }

    /** There is no download button here; kept for the callers. */
    fun setShowDownButton(show: Boolean): ImagePreview = this

    fun start() {
        val ctx = context!!
        val intent = Intent(ctx, ImagePreviewActivity::class.java)
            .putStringArrayListExtra(ImagePreviewActivity.EXTRA_IMAGES, ArrayList(imageList))
            .putExtra(ImagePreviewActivity.EXTRA_INDEX, index)
        if (ctx !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ctx.startActivity(intent)
    }

    companion object {
        private val INSTANCE = ImagePreview()

        @JvmStatic
        fun getInstance(): ImagePreview = INSTANCE
    }
}
