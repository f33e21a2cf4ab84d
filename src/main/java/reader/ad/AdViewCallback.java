package reader.ad;

/**
 * Lifecycle callbacks of an ad view.
 */
public interface AdViewCallback {
    /**
     * Each event has its own method. None take arguments or return values.
     */
    void onShow();

    void onClose();

    void onError();

    void onDiscard();
}
