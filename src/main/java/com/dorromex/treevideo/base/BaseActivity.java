/*
 * Base for MVP screens. onCreate sets the layout, records the activity as mContext and stores
 * whatever presenter the subclass returns, then calls the three hooks. Views therefore exist
 * before listeners are set, and listeners before loading starts. It also offers toasts, a loading
 * dialog shared through Loading, and hiding of the soft keyboard.
 */
package com.dorromex.treevideo.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.dorromex.treevideo.utils.utilcode.ToastUtils;

/**
 * An MVP screen: shows getLayoutRes(), takes its presenter from getMPresenter() once, then runs
 * initLogic(), setListener() and processLogic() in that order.
 */
public abstract class BaseActivity<P extends BasePresent<?>> extends AppCompatActivity {

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;
    protected P mPresenter;
    private final Loading loading = new Loading(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout comes first, so findViewById works in getMPresenter and all three hooks.
        setContentView(getLayoutRes());
        mContext = this;
        // Called once per onCreate; the subclass may return null, and may attach itself to the
        // presenter before returning it.
        mPresenter = getMPresenter();
        initLogic();
        setListener();
        processLogic();
    }

    public abstract int getLayoutRes();

    public abstract P getMPresenter();

    protected abstract void initLogic();

    protected abstract void setListener();

    protected abstract void processLogic();

    /**
     * True where the screen sets up its own immersive status bar.
     */
    protected boolean useImmersionBar() {
        return false;
    }

    public Context getMContext() {
        return mContext;
    }

    public void showToast(CharSequence msg) {
        ToastUtils.showShort(msg);
    }

    public void showDialog() {
        loading.show();
    }

    public void hideDialog() {
        loading.hide();
    }

    public void hideSoftKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses any showing dialog before destruction, so it is not left attached to a
        // finished window.
        hideDialog();
        super.onDestroy();
    }
}
