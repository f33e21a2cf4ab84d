/*
 * Listener that finishes a float-window activity when the result callback fires.
 */
package novel.reader;

import com.baidu.searchbox.story.ReaderFloatActivity;

import callback.ResultListener;
import floatdata.FloatResult;

public class FloatResultCallback implements ResultListener {

    public final ReaderFloatActivity activity;

    public FloatResultCallback(ReaderFloatActivity activity) {
        this.activity = activity;
    }

    /**
     * A null result does nothing; a result closes the float window.
     */
    @Override
    public void onResult(Object result) {
        // The cast runs before the null check: null casts without error, while an object of
        // another type throws ClassCastException.
        FloatResult floatResult = (FloatResult) result;
        if (floatResult != null) {
            activity.finish();
        }
    }
}
