// Stand-in for the reader ad request: the ad server is not reached, every request answers "no ad".
package request;

import org.json.JSONObject;

import nt.RequestTask;

public class AdRequest extends RequestTask {
    @Override
    protected String path() {
        return null;
    }

    @Override
    protected Object parse(JSONObject json) {
        return null;
    }

    @Override
    public boolean execute() {
        if (callback != null) {
            callback.onFailure();
        }
        return true;
    }
}
