/*
 * Saves the current text size to the "sp_novel" shared preferences under "now_text_size_sp", then
 * sets an active page state's mode to 2 and resets and repaints the text view, as
 * ColorSchemeAction does.
 */
package app.reader.ui;

import android.content.Context;
import android.content.SharedPreferences;

import common.AppUtils;
import novel.reader.core.controller.ReaderController;
import style.StyleCollection;
import textview.PageState;

public class FontSizeSaveAction extends ReaderAction {
    /**
     * The int argument is ignored.
     */
    public FontSizeSaveAction(ReaderController fbReaderApp, int unused) {
        super(fbReaderApp);
    }

    @Override
    public void perform(Object... objArr) {
        int textSize = StyleCollection.getInstance().textSizeOption.getValue();
        Context context = AppUtils.getCurrentActivity();
        // Without a current activity nothing is saved, but the view is still reset and repainted.
        // apply() writes in the background and does not report failure.
        if (context != null) {
            SharedPreferences.Editor edit = context.getSharedPreferences("sp_novel", Context.MODE_PRIVATE).edit();
            edit.putInt("now_text_size_sp", textSize);
            edit.apply();
        }
        PageState pageState = AppUtils.getPageState();
        if (pageState != null && pageState.active) {
            pageState.mode = 2;
        }
        controller.textView.reset();
        controller.repaint();
    }
}
