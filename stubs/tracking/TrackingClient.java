// Stand-in for the voice ad SDK's report service: records each report (with the device ids) in memory; the answer is empty.
package tracking;

import android.content.Context;

import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import voice.helper.DeviceInfo;
import voice.net.ApiCallback;

public class TrackingClient {
    public final ApiService apiService = new ApiService();
    public final List<String> reports = new ArrayList<>();

    public static class TrackingClientHolder {
        public static final TrackingClient instance = new TrackingClient();
    }

    public String createBody(Map<String, ?> params) {
        JSONObject body = new JSONObject(params);
        Context c = SpeechVoiceSdk.getAdManger().getContext();
        if (c != null) try { // device ids go with every report once the host has set the SDK's context
            body.put("deviceId", DeviceInfo.getCachedDeviceId(c)).put("imei", DeviceInfo.getDeviceIds(c)).put("oaid", DeviceInfo.getOaid(c, null))
                    .put("screenHeight", DeviceInfo.getScreenHeight(c)).put("hasSim", DeviceInfo.hasSimCard(c));
        } catch (JSONException ignored) { }
        return body.toString();
    }

    public class ApiService {
        public Call reportOpenFailure(String body) { return report("openFailure", body); }
        public Call reportDownloadClick(String body) { return report("downloadClick", body); }

        Call report(String name, String body) {
            reports.add(name + " " + body);
            return new Call();
        }
    }

    public static class Call {
        public void enqueue(ApiCallback<Object> callback) {
            callback.onSuccess(null);
        }
    }
}
