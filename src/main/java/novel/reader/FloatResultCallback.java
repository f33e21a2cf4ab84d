package novel.reader;

import com.baidu.searchbox.story.ReaderFloatActivity;

import floatcallback.ResultListener;
import floatdata.FloatResult;

public class FloatResultCallback implements ResultListener {

    public final ReaderFloatActivity activity;

    public FloatResultCallback(ReaderFloatActivity activity) {
        this.activity = activity;
    }

    /**
     * A null result does nothing.
     */
    @Override
    public void onResult(Object result) {
        FloatResult floatResult = (FloatResult) result;
        if (floatResult != null) {
            throw null;
        }
    }
}
