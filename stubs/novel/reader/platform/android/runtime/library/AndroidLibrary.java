// Stand-in for the reader engine's Android platform library: the reader activity, its widget and resource sizes.
package novel.reader.platform.android.runtime.library;

import android.content.Context;

import app.download.ReaderBaseActivity;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

public class AndroidLibrary extends ZLibrary {
    public final Context context;
    public ReaderBaseActivity activity;
    public ZLAndroidWidget widget;

    public AndroidLibrary(Context context) { this.context = context.getApplicationContext(); }

    public static AndroidLibrary get(Context context) {
        return Instance() instanceof AndroidLibrary ? (AndroidLibrary) Instance() : new AndroidLibrary(context);
    }

    public ReaderBaseActivity getActivity() { return activity; }

    public ZLAndroidWidget getWidget() { return widget; }

    public int getDimensionPixelSize(int id) { return context.getResources().getDimensionPixelSize(id); }
}
