package com.dorromex.treevideo

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.dorromex.treevideo.ui.account.UserInfoBean
import com.dorromex.treevideo.ui.main.MainActivity
import com.dorromex.treevideo.ui.main.find.FindFragment
import com.dorromex.treevideo.ui.main.find.video.videoplay.VideoPlayFragment
import com.dorromex.treevideo.utils.LoginUtils
import org.jetbrains.anko.internals.AnkoInternals
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer

/** What the find tab's tests share: screens started as the system starts them, and the server's records. */
abstract class FindScreens : AppTest() {

    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun closeScreens() = opened.reversed().forEach { it.pause().stop().destroy() }

    fun <T : Activity> open(cls: Class<T>, vararg extras: Pair<String, Any?>): T = open(cls,
        AnkoInternals.createIntent(RuntimeEnvironment.getApplication(), cls, extras))

    fun <T : Activity> open(cls: Class<T>, intent: Intent): T =
        Robolectric.buildActivity(cls, intent).setup().also { opened.add(it) }.get().also { repliesIn() }

    /** The screen the app just started, built from the intent it was started with. */
    fun <T : Activity> start(cls: Class<T>): T = open(cls, waitForStart(cls))

    /** The find tab of the main screen, on the page at [index]. */
    fun findPage(index: Int): Pair<MainActivity, Fragment> {
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.rb_find).performClick()
        idle()
        val find = main.supportFragmentManager.fragments.single { it is FindFragment }
        find.view!!.findViewById<ViewPager>(R.id.viewPage).currentItem = index
        idle()
        val page = (find as FindFragment).childFragmentManager.fragments.single { it.userVisibleHint && it.isVisible && it !is VideoPlayFragment }
        return main to page
    }

    /** The server stand-in's record of a user, to seed what the app cannot: balances, counts. */
    @Suppress("UNCHECKED_CAST")
    fun account(user: UserInfoBean): MutableMap<String, Any?> = synchronized(server) {
        val users = StubServer::class.java.getDeclaredField("users").apply { isAccessible = true }.get(server)
        (users as Map<String, MutableMap<String, Any?>>)[user.mobile]!!
    }

    /** A logged-in user whose saved info carries the given changes (as a login reply would). */
    fun user(change: UserInfoBean.() -> Unit = {}): UserInfoBean = loggedIn().apply(change).also { LoginUtils.saveUserInfo(it) }

    fun RecyclerView.rows(what: String, done: (Int) -> Boolean): RecyclerView {
        waitFor(what) { done(adapter!!.itemCount) }
        measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.AT_MOST))
        layout(0, 0, 720, measuredHeight)
        return this
    }

    fun RecyclerView.row(i: Int): View = layoutManager!!.findViewByPosition(i)!!

    fun RecyclerView.texts(): List<String> = (0 until adapter!!.itemCount).flatMap { visibleTexts(row(it)) }

    fun View.click(id: Int) = findViewById<View>(id).performClick()

    /** Clicks the view in this tree that shows [text]. */
    fun View.clickText(text: String): Boolean = when {
        this is TextView && this.text.toString() == text -> performClick()
        this is ViewGroup -> (0 until childCount).any { getChildAt(it).clickText(text) }
        else -> false
    }
    fun Activity.rv(id: Int): RecyclerView = findViewById(id)

    /** Types into the comment box now shown and sends it. */
    fun comment(text: String) {
        val box: Dialog = ShadowDialog.getLatestDialog()
        box.findViewById<EditText>(R.id.et_comment).setText(text)
        box.findViewById<View>(R.id.tv_send).performClick()
    }
}
