package com.dorromex.treevideo.ui.huanxin;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.treevideo.R;
import com.dorromex.treevideo.base.BasePresent;

/**
 * 群介绍
 */
public class GroupIntroActivity extends com.dorromex.treevideo.base.BaseActivity {
    private TextView tv_save,tv_title;
    private ImageView iv_back;
    private EditText edit_group_introduction;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_group_intro;
    }

    /**
     * Returns null because this screen uses no presenter.
     */
    @Override
    public BasePresent<?> getMPresenter() {
        return null;
    }

    @Override
    protected void initLogic() {

    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }
}
