/*
 * Runs one request against the shared baseUrl. Subclasses supply the path, an optional form body
 * and a JSON parser; the task fetches and parses, then hands a non-null result to onSuccess and
 * anything else to onFailure. execute does this on a thread pool and answers on the main looper,
 * while executeSync does everything on the caller's thread.
 */
package nt;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One HTTP request to the novel server at {@link #baseUrl} + {@link #path()}; the JSON answer goes to {@link #parse}. */
public abstract class RequestTask {
    /**
     * Creates threads as needed and reuses idle ones, so parallel requests do not wait on one
     * another.
     */
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    /** The novel server's base URL (e.g. "http://127.0.0.1:8080"); null: requests do not start. */
    public static volatile String baseUrl;

    /**
     * Raw type; when it is null the result is still computed, but no one is told.
     */
    public LoadCallback callback;

    public static void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** Path and query after the base URL, e.g. "/catalog?gid=1". */
    protected abstract String path();

    /** Form body to POST, or null for GET. */
    protected String postBody() {
        return null;
    }

    protected abstract Object parse(JSONObject json) throws Exception;

    /** Runs in the background and answers on the main thread; false if it cannot start. */
    public boolean execute() {
        if (baseUrl == null) {
            return false;
        }
        // Bound to the main looper, so execute works from any calling thread.
        Handler main = new Handler(Looper.getMainLooper());
        POOL.execute(() -> {
            Object result = load();
            main.post(() -> deliver(result));
        });
        return true;
    }

    public boolean executeAsync() {
        return execute();
    }

    /** Runs on this thread and answers on it. */
    public Object executeSync() {
        // Unlike execute, a missing baseUrl still reaches the callback, as onFailure.
        Object result = baseUrl == null ? null : load();
        deliver(result);
        return result;
    }

    private void deliver(Object result) {
        if (callback == null) {
            return;
        }
        if (result != null) {
            callback.onSuccess(result);
        } else {
            callback.onFailure();
        }
    }

    private Object load() {
        try {
            String text = fetch(baseUrl + path(), postBody());
            // A parse that returns null, a body that is not JSON, or any exception all come out as
            // null, which deliver treats as failure.
            return text == null ? null : parse(new JSONObject(text));
        } catch (Exception e) {
            return null;
        }
    }

    /** Body of a GET (post null) or form POST, or null unless the answer is 200. */
    public static String fetch(String url, String post) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        // Connecting and each read may wait up to 10 seconds before an exception ends the fetch.
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(10000);
        try {
            if (post != null) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(post.getBytes("UTF-8"));
                }
            }
            // Any other status, even 201 or 204, returns null rather than throwing.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                return out.toString("UTF-8");
            }
        } finally {
            // Runs on every path, including the early return for a status other than 200.
            conn.disconnect();
        }
    }

    protected static String enc(Object value) {
        try {
            // Null becomes an empty string; other values go through String.valueOf first, so
            // enc("a b") gives "a+b" and enc(5) gives "5".
            return value == null ? "" : URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
