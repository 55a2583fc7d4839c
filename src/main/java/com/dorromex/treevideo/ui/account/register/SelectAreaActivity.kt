/*
 * Collects a country choice and a sex choice, then opens either the phone-binding screen or the
 * normal register screen with them. initData reads whether the launch came from a third-party
 * login and, if so, the profile extras. initView wires the toggles and the next button. The button
 * reads the fields only when it is clicked, so the values it sends are the latest ones. A static
 * reference to the latest instance lets other screens reach it until it is destroyed.
 */
package com.dorromex.treevideo.ui.account.register

import android.support.v4.content.ContextCompat
import android.widget.ImageView
import android.widget.TextView

import com.dorromex.treevideo.R
import com.dorromex.treevideo.base.BaseKActivity
import com.dorromex.treevideo.ui.account.register.bindphone.BindPhoneActivity

import org.jetbrains.anko.find
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.textColor

/**
 * 选择地区
 */
class SelectAreaActivity : BaseKActivity() {

    override fun layoutId(): Int {
        return R.layout.activity_region
    }

    /**
     * Starts at 0, so pressing next without touching either country toggle sends 0.
     */
    var countryFrom = 0 //0中国 1越南
    var isThreeLogin = false //是否是三方登陆
    var threeLoginType = 0
    /**
     * Set to 1 by tv_boy and 2 by tv_gril; the default 1 is sent if neither is tapped.
     */
    var sex = 1
    /**
     * These fields and uid stay empty unless initData finds isThreeLogin true, and they are
     * forwarded only to BindPhoneActivity.
     */
    var three_nickname = ""
    var three_avatar = ""
    var three_userid = ""
    var uid = ""

    companion object {
        /**
         * Points at the last instance that ran initView, so other screens can reach it; it is
         * cleared when that instance is destroyed.
         */
        var selectAreaActivity:SelectAreaActivity? = null
    }

    override fun initView() {
        // Each instance claims the static reference here when its view is set up.
        selectAreaActivity = this
        find<ImageView>(R.id.image_back).setOnClickListener { finish() }

        // Every toggle pair works the same way: the tapped one gets white text and the
        // bg_cornor5_s background, and the other returns to color_text and bg_cornor5_n. After any
        // tap, exactly one of the pair looks selected.
        find<TextView>(R.id.tv_china).setOnClickListener {
            countryFrom = 0
            find<TextView>(R.id.tv_china).textColor = ContextCompat.getColor(this, R.color.white)
            find<TextView>(R.id.tv_china).setBackgroundResource(R.drawable.bg_cornor5_s)
            find<TextView>(R.id.tv_vitum).textColor = ContextCompat.getColor(this, R.color.color_text)
            find<TextView>(R.id.tv_vitum).setBackgroundResource(R.drawable.bg_cornor5_n)
        }

        find<TextView>(R.id.tv_vitum).setOnClickListener {
            countryFrom = 1
            find<TextView>(R.id.tv_china).textColor = ContextCompat.getColor(this, R.color.color_text)
            find<TextView>(R.id.tv_china).setBackgroundResource(R.drawable.bg_cornor5_n)
            find<TextView>(R.id.tv_vitum).textColor = ContextCompat.getColor(this, R.color.white)
            find<TextView>(R.id.tv_vitum).setBackgroundResource(R.drawable.bg_cornor5_s)
        }

        find<TextView>(R.id.tv_boy).setOnClickListener{
            sex = 1
            find<TextView>(R.id.tv_gril).textColor = ContextCompat.getColor(this, R.color.color_text)
            find<TextView>(R.id.tv_gril).setBackgroundResource(R.drawable.bg_cornor5_n)
            find<TextView>(R.id.tv_boy).textColor = ContextCompat.getColor(this, R.color.white)
            find<TextView>(R.id.tv_boy).setBackgroundResource(R.drawable.bg_cornor5_s)
        }
        find<TextView>(R.id.tv_gril).setOnClickListener{
            sex = 2
            find<TextView>(R.id.tv_gril).textColor = ContextCompat.getColor(this, R.color.white)
            find<TextView>(R.id.tv_gril).setBackgroundResource(R.drawable.bg_cornor5_s)
            find<TextView>(R.id.tv_boy).textColor = ContextCompat.getColor(this, R.color.color_text)
            find<TextView>(R.id.tv_boy).setBackgroundResource(R.drawable.bg_cornor5_n)
        }

        // sex and country are passed as Int extras, so the receiving screen must read them as
        // integers.
        find<TextView>(R.id.btn_next).setOnClickListener {
            if (isThreeLogin){ //三方登陆时带上三方资料、性别和国籍去绑定手机
                startActivity<BindPhoneActivity>("nickname" to three_nickname,
                    "avatar" to three_avatar,
                    "userid" to three_userid,
                    "sex" to sex,
                    "country" to countryFrom,
                    "uid" to uid)
            }else{ //普通注册
                startActivity<RegisterActivity>("country" to countryFrom,
                                                "sex" to sex)
            }
        }
    }

    override fun initData() {
        isThreeLogin = intent.getBooleanExtra("isThreeLogin",false)
        if (isThreeLogin){
            three_nickname = intent.getStringExtra("nickname") //三方登录传递过来的昵称
            three_avatar = intent.getStringExtra("avatar") //三方登录传递过来的用户头像
            three_userid = intent.getStringExtra("userid") //三方登录传递过来的 用户id
            uid = intent.getStringExtra("uid") //第三方的id记录
        }
    }

    override fun onDestroy() {
        // The identity check keeps a newer instance's reference in place when an older instance is
        // destroyed later.
        if (selectAreaActivity === this) {
            selectAreaActivity = null
        }
        super.onDestroy()
    }
}
