// Stand-in for the voice ad SDK's input/panel switcher: touching the input while the panel shows brings the keyboard.
package com.xlx.speech.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import voice.helper.SoftInputResultReceiver;
import voice.helper.TouchFocusListener;

public class SpeechViewHolder {
    public final View contentView, inputView, panelView;
    public final InputMethodManager inputMethodManager;

    public SpeechViewHolder(View contentView, View inputView, View panelView) {
        this.contentView = contentView;
        this.inputView = inputView;
        this.panelView = panelView;
        inputMethodManager = (InputMethodManager) inputView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputView.setOnTouchListener(new TouchFocusListener(this));
    }

    public void lockContentHeight() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = contentView.getHeight();
        lp.weight = 0;
        contentView.setLayoutParams(lp);
    }

    public void hidePanel(boolean showKeyboard) {
        panelView.setVisibility(View.GONE);
        if (showKeyboard) {
            inputMethodManager.showSoftInput(inputView, 0, new SoftInputResultReceiver(new Handler(Looper.getMainLooper()), inputView.getContext()));
        }
    }
}
