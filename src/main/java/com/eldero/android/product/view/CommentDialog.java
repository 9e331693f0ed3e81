/*
 * Comment input dialog that passes the raw text to a listener on each send tap and never dismisses
 * itself.
 */
package com.eldero.android.product.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.widget.EditText;

import com.eldero.android.product.R;

/**
 * 评论输入框。点击发送把输入的原文交给监听，由界面决定何时关闭。
 */
public class CommentDialog extends Dialog {

    private OnSendListener mListener;

    public CommentDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.comment_dialog);
        EditText commentEt = (EditText) findViewById(R.id.comment_dialog_et);
        // The text is passed untrimmed and may be empty, so the listener does any checks;
        // mListener must be set before the first tap.
        findViewById(R.id.comment_dialog_send).setOnClickListener(v -> mListener.onSend(commentEt.getText().toString()));
    }

    public void setListener(OnSendListener listener) {
        this.mListener = listener;
    }

    public interface OnSendListener {
        void onSend(String comment);
    }
}
