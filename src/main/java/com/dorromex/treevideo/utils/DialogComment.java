package com.dorromex.treevideo.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;

import com.dorromex.treevideo.R;

/**
 * A comment box at the bottom of the window: an input showing the hint and a send button; send
 * hands the typed text to the delegate and closes the box (nothing is sent while it is empty).
 */
public class DialogComment extends Dialog {

    public interface DialogCommentDelegate {
        void onSend(String conent);
    }

    private final String hint;
    private final DialogCommentDelegate delegate;

    public DialogComment(Context context, String hint, DialogCommentDelegate delegate) {
        super(context);
        this.hint = hint;
        this.delegate = delegate;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        final EditText input = findViewById(R.id.et_comment);
        input.setHint(hint);
        findViewById(R.id.tv_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            if (TextUtils.isEmpty(text)) {
                return;
            }
            dismiss();
            delegate.onSend(text);
        });
    }
}
