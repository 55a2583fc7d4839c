/*
 * Displays a group introduction passed in as the "data" extra and, when the "editable" extra is
 * true, lets the user edit it and hand it back. Back closes without setting a result, while save
 * sets RESULT_OK with the text under the same "data" key, so the caller reads the answer the same
 * way it sent the input.
 */
package com.dorromex.treevideo.ui.huanxin;

import android.content.Intent;
import android.view.View;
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

    @Override
    public BasePresent<?> getMPresenter() {
        return null;
    }

    /**
     * Shows the introduction given as "data"; when "editable", saving returns the text as "data".
     */
    @Override
    protected void initLogic() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_save = findViewById(R.id.tv_address_save);
        edit_group_introduction = findViewById(R.id.ed_input);
        tv_title.setText("群简介");
        edit_group_introduction.setText(getIntent().getStringExtra("data"));
        // Defaults to false, so a caller that omits the extra gets a disabled field with the save
        // button gone.
        boolean editable = getIntent().getBooleanExtra("editable", false);
        edit_group_introduction.setEnabled(editable);
        tv_save.setVisibility(editable ? View.VISIBLE : View.GONE);
        iv_back.setOnClickListener(v -> finish());
        tv_save.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra("data", edit_group_introduction.getText().toString()));
            finish();
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }
}
