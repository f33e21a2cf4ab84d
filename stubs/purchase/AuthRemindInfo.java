// Stand-in for billing's ad-free renewal: startBuy answers unpaid (nothing is bought).
package purchase;

import android.app.Activity;

public class AuthRemindInfo {
    public Activity activity;
    public AuthRemindInfo(Activity activity) {
        this.activity = activity;
    }

    public void startBuy() {
        android.util.Log.d("billing", "startBuy: unpaid");
    }
}
