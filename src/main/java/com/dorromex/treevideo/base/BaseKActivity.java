/*
 * Base for screens that build their own presenter. onCreate sets the layout before initView and
 * initData, so both can find views. It offers toasts and the shared loading dialog, and hides that
 * dialog on destroy so a showing one is not left behind.
 */
package com.dorromex.treevideo.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorromex.treevideo.utils.utilcode.ToastUtils;

/**
 * A screen whose presenter the subclass builds itself: shows layoutId(), then runs initView()
 * and initData().
 */
public abstract class BaseKActivity extends AppCompatActivity {

    private final Loading loading = new Loading(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutId());
        initView();
        initData();
    }

    public abstract int layoutId();

    public abstract void initView();

    public abstract void initData();

    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    public void showDialog() {
        loading.show();
    }

    public void hideDialog() {
        loading.hide();
    }

    @Override
    protected void onDestroy() {
        hideDialog();
        super.onDestroy();
    }
}
