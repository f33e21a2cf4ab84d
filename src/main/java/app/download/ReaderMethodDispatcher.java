package app.download;

import android.text.TextUtils;

import com.baidu.searchbox.reader.ReaderPluginApi;

import logging.LogLevel;
import logging.LogUtil;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Calls ReaderPluginApi methods by name. The most recently constructed instance becomes the static
 * one used by ReaderManager.callReaderApi.
 */
public final class ReaderMethodDispatcher {
    public static ReaderMethodDispatcher instance;
    public final Map<String, Method> methodCache;

    public ReaderMethodDispatcher() {
        ReaderMethodDispatcher.instance = this;
        this.methodCache = new LinkedHashMap<>();
    }

    /**
     * Returns null for an empty name, an unknown name or a failed invocation. Failures are logged,
     * never thrown.
     */
    public Object dispatch(final String str, final Object... objects) {
        if (LogUtil.enabled) {
            LogUtil.log(LogLevel.WARN, "ReaderMethodDispatcher", "dispatchMethod():method=" + str, null);
        }
        Object invoke = null;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        try {
            Method method = methodCache.get(str);
            if (method == null) {
                // Method names are matched case-insensitively and cached after the first lookup.
                for (Method method2 : ReaderPluginApi.class.getMethods()) {
                    if (method2.getName().equalsIgnoreCase(str)) {
                        // The cache is keyed by the exact string passed in, so different casings
                        // of one name are looked up and stored separately.
                        methodCache.put(str, method2);
                        method = method2;
                        break;
                    }
                }
            }
            if (method != null) {
                invoke = method.invoke(ReaderPluginApi.getInstance(), objects);
            }
        } catch (Exception ex) {
            LogUtil.error("ReaderMethodDispatcher", ex.toString());
        }
        return invoke;
    }
}
