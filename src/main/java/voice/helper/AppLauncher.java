/*
 * Opens external targets for an ad: an app store details page for a package, or either an
 * installed app (after copying a link to the clipboard) or a browser URL. Any failure in
 * launchAppOrBrowser reports the log id to the tracking service, shows a toast, tracks an event
 * and falls back to the store page of the first listed package.
 */
package voice.helper;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import voice.net.DefaultCallback;
import tracking.Analytics;
import tracking.TrackingClient;

import java.util.Collections;
import java.util.List;

public class AppLauncher {

    /**
     * A missing app store is swallowed silently, so callers get no signal that nothing opened.
     */
    public static void openMarketPage(Context context, String packageName) {
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(i);
        } catch (ActivityNotFoundException anfe) {
            // 应用市场未安装
        }
    }

    /**
     * @param logId 失败时上报使用
     * @param appType 2:跳转app，其他:跳转浏览器
     * @param openAppLink 跳转链接，appType 为 2 时复制到剪贴板
     * @param packageNameList 目标 app 包名列表，appType 为 2 时使用，失败时打开第一个包名的市场页
     * @param toastMsg 失败时的 Toast 提示
     */
    public static void launchAppOrBrowser(Context context, String logId, int appType, String openAppLink, List<String> packageNameList, String toastMsg) {
        try {
            if (appType == 2) {
                PackageManager packageManager = context.getPackageManager();

                String targetPackage = "";

                // Takes the first package, in list order, that has a launch intent. Later
                // installed packages are ignored.
                for (String s : packageNameList) {
                    Intent intent = packageManager.getLaunchIntentForPackage(s);

                    if (intent != null) {
                        targetPackage = s;
                        break;
                    }
                }

                // The link is copied before the launch, so it stays on the clipboard even when the
                // launch then fails.
                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Label", openAppLink);
                clipboard.setPrimaryClip(clip);

                // If this lookup returns null, setFlags throws, and the catch below handles it as
                // a failed launch.
                Intent appIntent = packageManager.getLaunchIntentForPackage(targetPackage);

                appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                context.startActivity(appIntent);
            } else {
                // Any appType other than 2 treats openAppLink as a URI for ACTION_VIEW. A link
                // that no activity can handle throws into the catch.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse(openAppLink));
                context.startActivity(intent);
            }
        } catch (Throwable e) {
            TrackingClient trackingClient = TrackingClient.TrackingClientHolder.instance;
            // The failure report is enqueued with a default callback and is not awaited.
            trackingClient.apiService.reportOpenFailure(trackingClient.createBody(Collections.singletonMap("logId", logId))).enqueue(new DefaultCallback<>());
            e.printStackTrace();
            ToastUtil.showToast(toastMsg);
            Analytics.track("shopping_no_install");
            // Example: with list ["a","b"] and neither app launchable, the store page for "a"
            // opens.
            if (packageNameList.size() > 0) {
                openMarketPage(context, packageNameList.get(0));
            }
        }
    }
}
