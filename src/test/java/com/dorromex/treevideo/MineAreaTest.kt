package com.dorromex.treevideo

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import com.luck.picture.lib.config.PictureConfig
import org.jetbrains.anko.internals.AnkoInternals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** What the mine tab's tests share: opening a screen with extras, popups, and picked pictures. */
abstract class MineAreaTest : AppTest() {

    fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any?>): T =
        Robolectric.buildActivity(cls, AnkoInternals.createIntent(RuntimeEnvironment.getApplication(), cls, extras)).setup().get().also { repliesIn() }

    /** A view of a popup shown over [activity]'s window. */
    fun popup(activity: Activity, id: Int): View = idle().let { activity.window.decorView.findViewById(id) }

    /** Answers the picture picker [activity] started last with [count] new picture files. */
    fun pick(activity: Activity, count: Int = 1) {
        val request = shadowOf(activity).nextStartedActivityForResult
        val files = (1..count).map { File.createTempFile("pic", ".jpg").apply { writeText("picture") }.path }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
            Intent().putStringArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, ArrayList(files)))
    }

    /** The view of [list]'s row at [position], laid out. */
    fun row(list: RecyclerView, position: Int): View {
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    fun loginToken(mobile: String): String =
        post("api/PublicApi/login", "mobile" to mobile, "password" to "pw123456").getAsJsonObject("data").get("token").asString

    fun user(mobile: String): Map<String, Any?> = server.user(mobile)

    @Suppress("UNCHECKED_CAST")
    fun rows(mobile: String, list: String): List<Map<String, Any?>> = (user(mobile)[list] ?: emptyList<Any>()) as List<Map<String, Any?>>
}
