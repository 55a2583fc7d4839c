/*
 * Stand-in for Anko Commons (not served by any registry): view look-ups and properties.
 */
package org.jetbrains.anko

import android.app.Activity
import android.view.View
import android.widget.TextView

inline fun <reified T : View> Activity.find(id: Int): T = findViewById(id)

inline fun <reified T : View> View.find(id: Int): T = findViewById(id)

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var View.backgroundResource: Int
    @Deprecated("write-only", level = DeprecationLevel.ERROR) get() = throw UnsupportedOperationException()
    set(v) = setBackgroundResource(v)
