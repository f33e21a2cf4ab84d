// Stand-in for billing's ad-free purchase from the bookshelf: answers unpaid (nothing is bought, no entitlement recorded).
package purchase;

public class BookshelfBuyTask implements Runnable {
    public final AuthInfo info;

    public BookshelfBuyTask(AuthInfo info) {
        this.info = info;
    }

    @Override
    public void run() {
        android.util.Log.d("billing", "BookshelfBuyTask: unpaid");
    }
}
