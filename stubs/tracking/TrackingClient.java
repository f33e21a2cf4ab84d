// Stand-in for the voice ad SDK's report service: records each report in memory; the answer is empty.
package tracking;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import voice.net.ApiCallback;

public class TrackingClient {
    public final ApiService apiService = new ApiService();
    public final List<String> reports = new ArrayList<>();

    public static class TrackingClientHolder {
        public static final TrackingClient instance = new TrackingClient();
    }

    public String createBody(Map<String, ?> params) {
        return new JSONObject(params).toString();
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
