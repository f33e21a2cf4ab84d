/*
 * Callbacks for a pay view's dismissal, mode change, progress, showing and state changes.
 */
package ui;

public interface PayViewListener {
    void onDismiss();

    void onModeChanged();

    void onProgress(int progress);

    void onShow(int i);

    void onStateChanged(int state);
}
