/*
 * Calls ReaderPluginApi methods by name through reflection, so ReaderManager.callReaderApi can
 * reach them with a string. Constructing a dispatcher stores it in the static instance. Each name
 * is resolved against ReaderPluginApi's public methods with a case-insensitive match and then
 * cached.
 */
package app.download;

import android.text.TextUtils;

import com.baidu.searchbox.reader.ReaderPluginApi;

import logging.LogLevel;
import logging.LogUtil;

import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

public final class ReaderMethodDispatcher {
    public static ReaderMethodDispatcher instance;
    /**
     * Keyed by the caller's exact spelling, so Foo and foo get separate entries pointing to the
     * same Method. Names that don't match are never cached and are searched again on each call.
     */
    public final Map<String, Method> methodCache;

    public ReaderMethodDispatcher() {
        ReaderMethodDispatcher.instance = this;
        this.methodCache = new LinkedHashMap<>();
    }

    /**
     * Returns null for a null or empty name, for a name with no match, and when resolving or
     * invoking fails; failures are only logged. With overloads, the first match in getMethods
     * order wins, and that order isn't fixed.
     */
    public Object dispatch(final String methodName, final Object... args) {
        if (LogUtil.enabled) {
            LogUtil.log(LogLevel.WARN, "ReaderMethodDispatcher", "dispatchMethod():method=" + methodName, null);
        }
        Object result = null;
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }
        try {
            Method method = methodCache.get(methodName);
            if (method == null) {
                // Method names are matched case-insensitively and cached after the first lookup.
                for (Method candidate : ReaderPluginApi.class.getMethods()) {
                    if (candidate.getName().equalsIgnoreCase(methodName)) {
                        methodCache.put(methodName, candidate);
                        method = candidate;
                        break;
                    }
                }
            }
            if (method != null) {
                result = method.invoke(ReaderPluginApi.getInstance(), args);
            }
        } catch (Exception ex) {
            LogUtil.error("ReaderMethodDispatcher", ex.toString());
        }
        return result;
    }
}
