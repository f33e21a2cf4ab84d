/*
 * Switches the reading color scheme by index: it writes the index into the base style's index
 * option, sets an active page state's mode to 2, resets and repaints the text view, and refreshes
 * the reader settings when they are active and can be found.
 */
package app.reader.ui;

import common.AppUtils;
import config.ReaderSettings;
import novel.reader.core.controller.ReaderController;
import style.StyleCollection;
import textview.PageState;

public class ColorSchemeAction extends ReaderAction {
    /**
     * Fixed at construction and written again on each perform.
     */
    public final int index;

    public ColorSchemeAction(ReaderController controller, int index) {
        super(controller);
        this.index = index;
    }

    @Override
    public void perform(Object... objArr) {
        StyleCollection.getInstance().getBaseStyle().indexOption.setValue(index);
        PageState pageState = AppUtils.getPageState();
        if (pageState != null && pageState.active) {
            pageState.mode = 2;
        }
        controller.textView.reset();
        controller.repaint();
        if (ReaderSettings.isActive()) {
            ReaderSettings readerSettings = AppUtils.getReaderSettings();
            // Settings are refreshed only when ReaderSettings reports active and AppUtils returns
            // an instance.
            if (readerSettings == null) return;
            readerSettings.refresh();
        }
    }
}
