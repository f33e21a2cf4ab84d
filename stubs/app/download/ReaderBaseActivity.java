// Stand-in for the reader engine's base reader activity: opens the intent's book on the stand-in controller and shows its widget;
// on close it records the reading position (the page shown in the current chapter) with the host and tells it.
package app.download;

import android.app.Activity;
import android.os.Bundle;

import novel.reader.core.controller.ReaderController;
import novel.reader.platform.android.runtime.library.AndroidLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

public class ReaderBaseActivity extends Activity {
    public static ReaderBaseActivity current;
    public ReaderController controller;
    public ZLAndroidWidget widget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current = this;
        controller = ReaderController.open(this, (BookInfo) getIntent().getSerializableExtra("book_info"));
        widget = new ZLAndroidWidget(this, controller);
        AndroidLibrary lib = AndroidLibrary.get(this);
        lib.activity = this;
        lib.widget = widget;
        setContentView(widget);
    }

    /** Back in front: no pay page is over the reader. */
    @Override
    protected void onResume() {
        super.onResume();
        com.baidu.searchbox.reader.ReaderPluginApi.getInstance().payPreviewShowing = false;
    }

    @Override
    protected void onDestroy() {
        if (current == this) current = null;
        ReaderHost host = ReaderManager.init(this).readerHost;
        if (host != null && controller.bookInfo != null) { // the engine saves the position, then tells the host it closed
            String position = String.valueOf(controller.navigator.index); // no layout: the page shown in the current chapter
            host.recordReadProgress(novel.reader.ConfigUtils.parseGid(controller.bookInfo.bookId), true, position);
            host.onDestroy();
        }
        super.onDestroy();
    }
}
