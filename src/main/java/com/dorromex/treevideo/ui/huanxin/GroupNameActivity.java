/*
 * Shows a group name passed in as the "data" extra and, when the "editable" extra is true, lets
 * the user change it and return it with RESULT_OK under the same key. Back closes the screen
 * without setting a result.
 */
package com.dorromex.treevideo.ui.huanxin;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorromex.treevideo.R;
import com.dorromex.treevideo.base.BasePresent;

public class GroupNameActivity extends com.dorromex.treevideo.base.BaseActivity {
    private TextView tv_save,tv_title;
    private ImageView iv_back;
    private EditText et_group_name;

    @Override
    public int getLayoutRes() {
        return R.layout.activity_group_name;
    }

    @Override
    public BasePresent<?> getMPresenter() {
        return null;
    }

    @Override
    protected void initLogic() {
        iv_back = findViewById(R.id.iv_back);
        tv_title = findViewById(R.id.tv_title);
        tv_save = findViewById(R.id.tv_save);
        et_group_name = findViewById(R.id.et_group_name);
        tv_title.setText("群组名称");
        final String getGroupName = getIntent().getStringExtra("data");
        // A missing extra counts as false, giving a disabled field and a hidden save button.
        final Boolean editable = getIntent().getBooleanExtra("editable",false);
        // Without a name the field keeps whatever text the layout gives it.
        if (getGroupName != null) {
            et_group_name.setText(getGroupName);
        }
        et_group_name.setEnabled(editable);
        // Puts the cursor after the last character so typing extends the current name; with an
        // empty field the position is 0.
        et_group_name.setSelection(et_group_name.length());
        if(editable){
            tv_save.setVisibility(View.VISIBLE);
        }else {
            tv_save.setVisibility(View.GONE);
        }
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setResult(RESULT_OK, new Intent().putExtra("data", et_group_name.getText().toString()));
                finish();
            }
        });
    }

    @Override
    protected void processLogic() {

    }

    @Override
    protected void setListener() {

    }
}
