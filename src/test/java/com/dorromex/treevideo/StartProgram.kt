/*
 * Walks the app as a user would, starting from its launcher intent. It goes through the guide, the
 * guest main screen, login, the daily sign-in, the online status and each main tab, then launches
 * a second time. show() is the one capture step: it renders a screen to a 720x1280 PNG and prints
 * its visible texts. open() builds whichever activity the previous click started, so each step
 * relies on nextStarted() or waitForStart() returning the intent that click produced. The shots
 * counter numbers the files in the order they are taken.
 */
package com.dorromex.treevideo

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.support.v7.app.AlertDialog
import android.view.View
import android.widget.ImageView
import com.dorromex.treevideo.ui.welcom.WelcomeActivity
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.android.synthetic.main.activity_main.*
import kotlinx.android.synthetic.main.activity_welcome.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the program as a user would, from the launcher, against the server stand-in: prints each
 * screen reached with the texts it shows and saves it as app/target/screens/<n>-<screen>.png.
 * Run by the README's start command (surefire leaves it out of the test run).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartProgram : AppTest() {

    private var shots = 0

    /**
     * Runs idle() first so queued work is done before drawing. The decor view is then measured and
     * laid out at exactly 720x1280, because nothing else gives it a size before it is drawn into
     * the bitmap.
     */
    private fun show(activity: Activity, name: String = activity.javaClass.simpleName) {
        idle()
        val root = activity.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 720, 1280)
        val bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // A showing dialog has its own window, so its decor view is drawn over the activity's
        // image, starting at the canvas origin.
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.draw(Canvas(bitmap))
        // The pre-increment makes the first file 1-<name>.png. The path is relative to the working
        // directory, and mkdirs creates the folder on the first shot.
        val file = File("target/screens/${++shots}-$name.png").absoluteFile
        file.parentFile.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        val dialogTexts = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { visibleTexts(it) }
        println("== screen $shots: $name -> $file")
        println("   " + (visibleTexts(root) + (dialogTexts ?: emptyList())).joinToString(" | "))
    }

    /**
     * Builds the class named by the intent's component and runs it through setup(). The intent
     * must carry an explicit component, or the !! throws.
     */
    private fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val welcome = open(launch) as WelcomeActivity
        show(welcome, "WelcomeActivity-page1")
        // Moves to the third guide page, whose image opens the main screen when clicked.
        welcome.recyclerView.currentItem = 2
        show(welcome, "WelcomeActivity-page3")
        (welcome.recyclerView.adapter as WelcomeActivity.MyAdapter).getItem(2).view!!
            .findViewById<ImageView>(R.id.image).performClick()

        val guestMain = open(nextStarted()!!)
        show(guestMain, "MainActivity-guest")
        // As a guest, tapping sign-in opens the login screen instead of signing in.
        guestMain.tv_sign.performClick()
        val login = open(nextStarted()!!)
        show(login)

        val mobile = newMobile()
        // The account must exist on the server before the form is filled and submitted.
        register(mobile, "secret1")
        println("   (registered $mobile / secret1 on the server stand-in)")
        login.ed_account.setText(mobile)
        login.ed_password.setText("secret1")
        login.btn_login.performClick()
        val main = open(waitForStart(com.dorromex.treevideo.ui.main.MainActivity::class.java))
        // Waits for the sign-in gift dialog, so that it appears on the shot of the main screen.
        waitFor("sign-in gifts") { ShadowDialog.getLatestDialog() is AlertDialog }
        show(main, "MainActivity-signin")
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("sign-in") { toast() == "签到成功" }
        println("   toast: ${toast()}")
        main.tv_online_status.performClick()
        show(main, "MainActivity-online-status")
        main.window.decorView.findViewById<View>(R.id.tv_online).performClick()
        waitFor("online status") { toast() == "设置成功" }
        show(main, "MainActivity")
        for ((tab, name) in listOf(R.id.rb_find to "find", R.id.rb_message to "message", R.id.rb_mine to "mine", R.id.rb_home to "home")) {
            main.findViewById<View>(tab).performClick()
            // Sleeps 1.5 seconds of real time so each tab's content can arrive before its shot.
            Thread.sleep(1500)
            show(main, "MainActivity-$name")
        }

        // The second launch reuses the same intent. The screen it starts is opened and captured as
        // the splash.
        val again = open(launch)
        val splash = open(nextStarted()!!)
        show(splash)
        println("== later launches: ${again.javaClass.simpleName} -> ${splash.javaClass.simpleName} -> MainActivity")
    }
}
