/*
 * Bottom sheet offering three share targets and a close icon. A click on a target calls the
 * matching delegate method, if a delegate was given, and then dismisses. The close icon only
 * dismisses, so the delegate hears nothing in that case.
 */
package com.dorromex.treevideo.utils.xpopupdialog

import android.content.Context
import android.view.View

import com.dorromex.treevideo.R
import com.lxj.xpopup.core.BottomPopupView
import kotlinx.android.synthetic.main.xpo_item_share.view.*

class ShareDialog(context: Context,delegate:ShareDialogDelegate?):BottomPopupView(context){
    interface ShareDialogDelegate{
        fun onWechat()
        fun onWechatFriend()
        fun onAlbum()
    }
    // Nullable and read at click time, so a null delegate turns every option into a plain dismiss.
    var delegate=delegate;
    override fun getImplLayoutId(): Int =R.layout.xpo_item_share

    override fun initPopupContent() {
        super.initPopupContent()
        image_close.setOnClickListener(object : View.OnClickListener{
                  override fun onClick(view:View){
                                   dismiss()
                              }
          }

         )
        ll_wechat.setOnClickListener(object : View.OnClickListener{
                  override fun onClick(view:View){
                                 // The delegate is called before dismiss is requested.
                                 if (delegate!=null){
                                     delegate?.onWechat()
                                }
                                   dismiss()
                              }
          }

         )
        // ll_wechatf maps to onWechatFriend and ll_album maps to onAlbum; the three handlers
        // differ only in which method they call.
        ll_wechatf.setOnClickListener(object : View.OnClickListener{
                  override fun onClick(view:View){
                              if (delegate!=null){
                                   delegate?.onWechatFriend()
                                 }
                                   dismiss()
                            }
                 }

        )
        ll_album.setOnClickListener(object : View.OnClickListener{
                  override fun onClick(view:View){
                        if (delegate!=null){
                                   delegate?.onAlbum()
                            }
                                   dismiss()
                       }
             }

         )
    }

}
