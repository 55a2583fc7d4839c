package com.dorromex.treevideo.ui.huanxin

import android.content.Context
import android.content.Intent
import org.jetbrains.anko.internals.AnkoInternals

/**
 * TEMPORARY, until the areas that own them bring these screens into the build (user profile:
 * issue 7; report: 8; recharge: 11; input: 3; group join requests and notices: 5; friends: 12):
 * starts one of them by its class name. Revert the commit that added this file once they are in.
 */
fun Context.startOtherAreaScreen(className: String, vararg params: Pair<String, Any?>) =
        startActivity(Intent().setClassName(this, "com.dorromex.treevideo.ui.$className").also {
            AnkoInternals.fillIntentArguments(it, params)
        })
