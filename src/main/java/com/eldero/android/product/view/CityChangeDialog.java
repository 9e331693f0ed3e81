/*
 * Asks whether to switch to a newly located city. The city name fills the message, and each button
 * first dismisses the dialog, then calls the matching listener method.
 */
package com.eldero.android.product.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.eldero.android.product.R;

/**
 * 定位到的城市与当前城市不同时，询问是否切换
 */
public class CityChangeDialog extends Dialog {

    private String city;
    /**
     * Must be set before the user taps a button, because the handlers call it without a null
     * check.
     */
    private OnClickListener listener;

    public CityChangeDialog(Context context, String city) {
        super(context);
        this.city = city;
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, or Android rejects the feature request.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.city_change_dialog);
        ((TextView) findViewById(R.id.city_change_message)).setText(getContext().getString(R.string.city_change_message, city));
        // Dismissing first means the dialog is already closed when the listener reacts, for
        // example by opening another screen.
        findViewById(R.id.city_change_ok).setOnClickListener(v -> {
            dismiss();
            listener.onChangeClick();
        });
        findViewById(R.id.city_change_cancle).setOnClickListener(v -> {
            dismiss();
            listener.onCancleClick();
        });
    }

    public interface OnClickListener {
        void onChangeClick();

        void onCancleClick();
    }
}
