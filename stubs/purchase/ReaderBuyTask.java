// Stand-in for billing's ad-free purchase from the reader: answers unpaid (nothing is bought, no entitlement recorded).
package purchase;

public class ReaderBuyTask implements Runnable {
    public final AuthInfo info;

    public ReaderBuyTask(AuthInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        android.util.Log.d("billing", "ReaderBuyTask: unpaid");
    }
}
