/*
 * Runnable that stores a share-menu activity, text and callback. Its run method reads none of
 * these fields. Any JSONException raised inside run is logged under the tag
 * "ReaderPluginInvokeShareMenuActivity".
 */
package novel.reader;

import com.baidu.searchbox.story.ReaderPluginInvokeShareMenuActivity;

import java.util.ArrayList;

import org.json.JSONException;

import app.novel.ui.Logger;

public class ShareMenuTask implements Runnable {

    public final ReaderPluginInvokeShareMenuActivity activity;
    public final String text;
    public final ShareCallback callback;

    public ShareMenuTask(ReaderPluginInvokeShareMenuActivity activity, String text,
                ShareCallback callback) {
        this.activity = activity;
        this.text = text;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            if (false) {
                throw (JSONException) null;
            }
            new ArrayList<>();
            new ArrayList<>();
        } catch (JSONException e) {
            Logger.d("ReaderPluginInvokeShareMenuActivity",e.toString());
        }
    }
}
