/*
 * Sends account-recovery requests to the server. Each method packs its arguments into a map keyed
 * by the server's field names and posts it through Net.post with the presenter's context. On
 * success the server's info string goes to the matching view callback, and the data payload is
 * ignored. Each callback first checks that the view is still attached, so a result that arrives
 * after the view is gone is dropped.
 */
package com.dorromex.treevideo.ui.account.forget

import com.dorromex.treevideo.net.Net
import com.dorromex.treevideo.net.UrlUtils

class forgetPwdPresent : ForgetPwdContract.Present() {

    /**
     * Posts country code, mobile, verification code and new password to the password-update
     * endpoint, and reports the reply through onUpdateUserPasswordSuccess.
     */
    override fun updateUserPassword(country_code: String, mobile: String, code: String, password: String) {
        val map = HashMap<String, Any>()
        map["country_code"] = country_code
        map["mobile"] = mobile
        map["code"] = code
        map["password"] = password
        // mContext must be set before any method here runs, because the !! throws on null.
        Net.post(this.mContext!!, UrlUtils.updateUserPassword, map, object : Net.Callback {

            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    mView!!.onUpdateUserPasswordSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }

    /**
     * Follows the same pattern as updateUserPassword but carries no password, and posts to the
     * verifyOldMobile endpoint.
     */
    override fun verifyOldMobile(country_code: String, mobile: String, code: String) {

        val map = HashMap<String, Any>()
        map["country_code"] = country_code
        map["mobile"] = mobile
        map["code"] = code
        Net.post(this.mContext!!, UrlUtils.verifyOldMobile, map, object : Net.Callback {

            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    mView!!.onVerifyOldMobileSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }

    /**
     * Requests an SMS code for the given mobile and passes type through unchanged.
     */
    override fun smsCode(mobile: String, type: String) {

        val map = HashMap<String, Any>()
        map["mobile"] = mobile
        map["type"] = type
        Net.post(this.mContext!!, UrlUtils.smsCode, map, object : Net.Callback {

            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    mView!!.onSmsCode(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }

    /**
     * Unlike updateUserPassword, this sends no country code and posts to the resetPsw endpoint.
     * The view hears about success through onRestPswSuccess.
     */
    override fun forgetPsw(mobile: String, code: String, password: String) {

        val map = HashMap<String, Any>()
        map["mobile"] = mobile
        map["code"] = code
        map["password"] = password
        Net.post(this.mContext!!, UrlUtils.resetPsw, map, object : Net.Callback {

            override fun onSuccess(data: Any?, info: String?) {
                if (mView != null) {
                    mView!!.onRestPswSuccess(info!!)
                }
            }

            override fun onError(apiException: Throwable?) {

            }
        })
    }
}
