/*
 * Slides up a bottom sheet that offers three choices. Each choice calls its own delegate method
 * and then dismisses. A close icon dismisses without notifying. The sheet's backdrop blurs the
 * view the caller passes in as rootViews.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.view.View

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.xpo_releasae_select.view.*

class ReleaseSelectDialog(context: Context, var rootViews: View, var delegate: ReleaseSelectDialogDelegate) : BottomPopupView(context) {

  override fun getImplLayoutId(): Int {
    return R.layout.xpo_releasae_select
  }


  override fun initPopupContent() {
    super.initPopupContent()
    ll_dynamic.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
          delegate.onDynamic()
          dismiss()
      }
    })
    ll_video.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
          delegate.onVideo()
          dismiss()
      }
    })
    ll_task.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
          delegate.onTask()
          dismiss()
      }
    })
    image_close.setOnClickListener(object : View.OnClickListener {
      override fun onClick(v: View?) {
          dismiss()
      }
    })
    // The blur source is set after the listeners are wired. The invalidate call requests a redraw
    // so the blurred image is drawn from rootViews.
    blurring_view.setBlurredView(rootViews, -1)
    blurring_view.invalidate()
  }

  interface ReleaseSelectDialogDelegate {
      fun onDynamic()
      fun onVideo()
      fun onTask()
  }
}
