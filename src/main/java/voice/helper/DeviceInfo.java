/*
 * Gathers device identifiers and keeps results in static volatile caches. getCachedDeviceId reads
 * once through DeviceIdReader using double-checked locking. getDeviceIds joins telephony IDs into
 * a comma-separated string. getOaid fetches the OAID asynchronously, merges it into a stored list,
 * caches it and reports it through a callback. Small helpers also give the screen height and SIM
 * presence.
 */
package voice.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import com.xlx.speech.voicereadsdk.oaid.IGetter;
import com.xlx.speech.voicereadsdk.oaid.impl.OAIDFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DeviceInfo {
    /**
     * An empty value counts as unset, so an empty read result is read again on the next call.
     */
    public static volatile String cachedDeviceId;
    /**
     * null means not fetched, which starts a fetch. The error path stores "", which is not null,
     * so later calls do not fetch again. A null OAID from the complete callback leaves it null, so
     * the next call fetches again.
     */
    public static volatile String cachedOaid;

    public static String getCachedDeviceId(Context context) {
        if (TextUtils.isEmpty(cachedDeviceId)) {
            // Double-checked locking: because the field is volatile, the unlocked first check sees
            // a value written inside the lock.
            synchronized (DeviceInfo.class) {
                if (TextUtils.isEmpty(cachedDeviceId)) {
                    cachedDeviceId = DeviceIdReader.read(context);
                }
            }
        }
        return cachedDeviceId;
    }

    @SuppressLint("MissingPermission")
    public static String getDeviceIds(Context context) {
        // Each read has its own try block, so a failure such as a missing method or denied
        // permission drops only that ID and the other reads still run.
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        StringBuilder ids = new StringBuilder();
        // Later IDs get a comma prefix even when this first one is null. Example: getDeviceId()
        // null, slot IMEIs "A" and "B" gives ",A,B".
        try {
            @SuppressLint({"HardwareIds", "MissingPermission"})
            String deviceId = manager.getDeviceId();
            if (deviceId != null) {
                ids.append(deviceId);
            }
        } catch (Exception e) {
        }

        try {
            // getImei(int) is looked up by reflection and called for slot 0, then slot 1 below.
            Method method = manager.getClass().getMethod("getImei", int.class);
            String imei0 = (String) method.invoke(manager, 0);
            // The check is a substring test on the joined string. It skips an ID equal to one
            // already added, and also one contained inside an earlier ID.
            if (imei0 != null && !ids.toString().contains(imei0)) {
                ids.append(",").append(imei0);
            }
        } catch (Exception e) {
        }

        try {
            Method method = manager.getClass().getMethod("getImei", int.class);
            String imei1 = (String) method.invoke(manager, 1);
            if (imei1 != null && !ids.toString().contains(imei1)) {
                ids.append(",").append(imei1);
            }
        } catch (Exception e) {
        }

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            // getDeviceId(int) is read per slot by reflection, with the same substring dedupe as
            // the IMEI reads.
            Method method = telephonyManager.getClass().getMethod("getDeviceId", int.class);
            // These reads use slots 0 and 1.
            String meid0 = (String) method.invoke(telephonyManager, 0);
            if (meid0 != null && !ids.toString().contains(meid0)) {
                ids.append(",").append(meid0);
            }
        } catch (Exception e) {
        }

        try {
            @SuppressLint("NewApi")
            Method method = telephonyManager.getClass().getMethod("getDeviceId", int.class);
            String meid1 = (String) method.invoke(telephonyManager, 1);
            if (meid1 != null && !ids.toString().contains(meid1)) {
                ids.append(",").append(meid1);
            }
        } catch (Exception e) {
        }

        return ids.toString();
    }

    /**
     * Returns the cached OAID, or "" while none is cached, straight away. A call that starts the
     * fetch gets its value later through the callback.
     */
    public static String getOaid(final Context context, final ValueCallback<String> callback) {
        boolean newThread = false;
        if (cachedOaid == null) {
            synchronized (DeviceInfo.class) {
                if (cachedOaid == null) {
                    newThread = true;
                    OAIDFactory.create(context).doGet(new IGetter() {
                        @Override
                        public void onOAIDGetComplete(String oaid) {
                            try {
                                // Only a non-empty OAID is written to the stored lists, but
                                // whatever value arrives is cached and delivered below.
                                if (!TextUtils.isEmpty(oaid)) {
                                    // With read permission for external storage, both stored lists
                                    // are merged. Without it, only the internal list is updated.
                                    if(PermissionUtil.hasPermission("android.permission.READ_EXTERNAL_STORAGE")) {
                                        List<String> saveStorage = ListStore.parseList(ListStore.readFromStorage());

                                        List<String> saveInternal = ListStore.parseList(ListStore.readFromInternal(context));

                                        boolean isSame = false;
                                        // The lists count as the same when the sizes match and
                                        // every internal entry is in the storage list. Example:
                                        // internal [a,b] with storage [b,a] is the same.
                                        if (saveInternal.size() == saveStorage.size()) {
                                            isSame = true;
                                            for (String s : saveInternal) {
                                                if (!saveStorage.contains(s)) {
                                                    isSame = false;
                                                    break;
                                                }
                                            }
                                        }

                                        // The list is rewritten only when the lists differ or the
                                        // OAID is new. The merged order is storage entries, then
                                        // internal-only entries, then the OAID. Example: storage
                                        // [a], internal [b], OAID c gives [a,b,c].
                                        if (!isSame || !saveInternal.contains(oaid)) {
                                            ArrayList<String> arrayList = new ArrayList<>(saveStorage);
                                            for (String s : saveInternal) {
                                                if (!arrayList.contains(s)) {
                                                    arrayList.add(s);
                                                }
                                            }

                                            if (!arrayList.contains(oaid)) {
                                                arrayList.add(oaid);
                                            }

                                            String saveStr = ListStore.formatList(arrayList);
                                            ListStore.save(context, saveStr);
                                        }
                                    } else {
                                        List<String> saveInternal = ListStore.parseList(ListStore.readFromInternal(context));

                                        if (!saveInternal.contains(oaid)) {
                                            saveInternal.add(oaid);
                                            String saveStr = ListStore.formatList(saveInternal);
                                            ListStore.save(context, saveStr);
                                        }
                                    }

                                }
                            } catch (Exception e) {
                                // A storage error is only logged; the OAID is still cached and
                                // delivered.
                                e.printStackTrace();
                            }
                            cachedOaid = oaid;
                            if (callback != null) {
                                callback.onReceiveValue(cachedOaid);
                            }
                        }

                        @Override
                        public void onOAIDGetError(Exception e) {
                            // The failure is cached as "", so callbacks receive "" and no later
                            // call starts a new fetch.
                            cachedOaid = "";
                            if (callback != null) {
                                callback.onReceiveValue(cachedOaid);
                            }
                        }
                    });
                }
            }
        }

        // Only calls that did not start a fetch report right away. The starting call gets its
        // value from the getter, so it is not reported twice.
        if (!newThread && callback != null) {
            callback.onReceiveValue(cachedOaid);
        }

        // Covers a fetch still pending (or one that delivered null): the result is then "".
        if (cachedOaid == null) {
            return "";
        }
        return cachedOaid;
    }

    /**
     * Returns -1 when there is no WindowManager. getRealSize reports the full display height
     * without subtracting system bars.
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            return -1;
        }
        Point point = new Point();
        // 获取屏幕尺寸
        wm.getDefaultDisplay().getRealSize(point);
        return point.y;
    }

    //判断是否有SIM卡
    public static boolean hasSimCard(Context context) {
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            int simState = mTelephonyMgr.getSimState();
            // ABSENT and UNKNOWN both count as no SIM. Any other state, for example a PIN-locked
            // SIM, counts as present. An exception gives false.
            return simState != TelephonyManager.SIM_STATE_ABSENT && simState != TelephonyManager.SIM_STATE_UNKNOWN;
        } catch (Throwable th) { }

        return false;
    }
}
