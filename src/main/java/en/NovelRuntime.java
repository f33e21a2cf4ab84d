/*
 * Static helpers shared across the app. Background work runs on a fresh named thread per call,
 * while MAIN runs posted work on the UI thread, including an event bus that hands each event to
 * every subscriber. The copy-on-write subscriber list lets a subscriber unsubscribe during
 * delivery without breaking the current loop. The three stats methods forward to
 * StatisticsLogger.record, marking the kind with a leading "event", "stat" or "afd".
 */
package en;

import android.content.Context;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import app.novel.ui.StatisticsLogger;
import theme.NightModeUtils;
import ubc.UbcManager;

/** Shared helpers: named background tasks, main-thread posts, an event bus, error log, network check, JS replies, stats. */
public class NovelRuntime {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<Consumer<Object>> SUBSCRIBERS = new CopyOnWriteArrayList<>();
    private static final UbcManager UBC = new UbcManager();

    public static String threadName(String name) {
        // For example, "download" becomes "novel-download".
        return "novel-" + name;
    }

    /** Runs the task on its own named background thread with the given priority (1..10). */
    public static void execute(Runnable task, String name, int priority) {
        Thread t = new Thread(task, threadName(name));
        // The priority is clamped into 1..10. For example, 0 becomes 1, 15 becomes 10 and 5 stays.
        t.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
        t.start();
    }

    public static void post(Runnable task) {
        // The task runs later on the main looper, even when posted from the main thread itself.
        MAIN.post(task);
    }

    /** Delivers an event to every subscriber on the main thread. */
    public static void post(Object event) {
        // Subscribers are read when this runnable runs, not when post is called, so one added in
        // between still gets the event. Every subscriber gets every event of any type and must
        // filter for itself.
        MAIN.post(() -> {
            for (Consumer<Object> s : SUBSCRIBERS) {
                s.accept(event);
            }
        });
    }

    public static void subscribe(Consumer<Object> subscriber) {
        SUBSCRIBERS.add(subscriber);
    }

    public static void unsubscribe(Consumer<Object> subscriber) {
        // remove matches with equals, so the same instance that was subscribed, such as the same
        // lambda object, must be passed.
        SUBSCRIBERS.remove(subscriber);
    }

    public static void logError(Throwable t) {
        // The message is the throwable's toString, and a null throwable logs "null".
        Log.e("Novel", String.valueOf(t), t);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or no active network both give false.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** {"status": code} for a JS page. */
    public static JSONObject buildStatus(int code) {
        JSONObject json = new JSONObject();
        try {
            json.put("status", code);
        } catch (JSONException e) {
            logError(e);
        }
        return json;
    }

    /** Hands the reply text for a JS request (the JSON, or "" when there is none) to its page callback, and returns it. */
    public static String deliver(Object request, Object callback, JSONObject json) {
        // A null json sends "". A callback of any other type gets nothing, but the text is still
        // returned.
        String text = json == null ? "" : json.toString();
        if (callback instanceof callback.JsCallback) {
            ((callback.JsCallback) callback).invoke(text);
        }
        return text;
    }

    /** Night mode dims images. */
    public static ColorFilter getColorFilter() {
        // Outside night mode the result is null, meaning no filter. Each call in night mode
        // creates a new filter object.
        return NightModeUtils.isNightMode() ? new PorterDuffColorFilter(0x80000000, PorterDuff.Mode.SRC_ATOP) : null;
    }

    public static UbcManager getUbcManager() {
        return UBC;
    }

    public static void reportEvent(String from, String type, String page, String value, Object a, Object b, Object c) {
        // Arguments are forwarded in order after the tag. event takes Objects, while stat and afd
        // take strings.
        StatisticsLogger.record("event", from, type, page, value, a, b, c);
    }

    public static void statEvent(String from, String type, String page, String value, String ext, String a, String b, String c) {
        StatisticsLogger.record("stat", from, type, page, value, ext, a, b, c);
    }

    public static void logAfdEvent(String from, String type, String page, String id, String value, String ext, String tag) {
        StatisticsLogger.record("afd", from, type, page, id, value, ext, tag);
    }
}
