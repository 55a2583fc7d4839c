/*
 * Lets the user pick one of three visibility choices and hands the choice back to the calling
 * screen. The starting index comes from the "index" extra and defaults to 1. Tapping a row sets
 * index to 1, 2 or 3 and redraws the check marks. Only the save button returns the index as a
 * RESULT_OK extra, and the back icon closes the screen without setting a result.
 */
package com.dorromex.treevideo.ui.main.mine.setting.privacy

import android.app.Activity
import android.content.Intent
import android.view.View
import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import kotlinx.android.synthetic.main.activity_privacy.*

class PrivacyActivity : BaseKActivity(){
    var tag: String = ""
    // Holds 1 for the ll_all row, 2 for ll_friend and 3 for ll_nearby.
    var index = 1

    override fun initData() {}

    override  fun layoutId(): Int = R.layout.activity_privacy

    override fun initView() {
        index = intent.getIntExtra("index",1)

        iv_back.setOnClickListener { finish() }

        tv_title.setText(resources.getString(R.string.who_can_see_me))

        tv_address_save.visibility = View.VISIBLE
        tv_address_save.setText(resources.getString(R.string.over))
        tv_address_save.setOnClickListener {
            val intent = Intent()
            intent.putExtra("index",index)
            setResult(Activity.RESULT_OK,intent)
            finish()
        }

        // Marks the incoming choice before any tap.
        setSeeType()

        ll_all.setOnClickListener { index=1;setSeeType()}
        ll_friend.setOnClickListener {index=2;setSeeType() }
        ll_nearby.setOnClickListener { index=3;setSeeType()}

    }



    // Shows exactly one check image. Any index other than 1 or 2, such as 0 or 5 passed in the
    // intent, shows the nearby mark.
    fun setSeeType(){
        if (index==1){
            image_all.visibility = View.VISIBLE
            image_friend.visibility = View.GONE
            image_nearby.visibility = View.GONE


        }else if (index==2){
            image_all.visibility = View.GONE
            image_friend.visibility = View.VISIBLE
            image_nearby.visibility = View.GONE
        }else{
            image_all.visibility = View.GONE
            image_friend.visibility = View.GONE
            image_nearby.visibility = View.VISIBLE
        }
    }
}
