/*
 * Presenter for the order fragment, built on BaseKPresenter with a context and adding no methods
 * of its own.
 */
package com.dorromex.treevideo.ui.main.home.phone.order

import android.content.Context
import com.dorromex.treevideo.base.BaseKPresenter

class PhoneOrderFragmentPresenter(context: Context) : BaseKPresenter<PhoneOrderFragmentContract.View>(context), PhoneOrderFragmentContract.Presenter {



}
