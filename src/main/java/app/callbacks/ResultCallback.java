/*
 * Generic listener for completion, a typed result, a toggle, errors, cancellation and dismissal.
 */
package app.callbacks;

public interface ResultCallback<T> {
    void onComplete();

    void onResult(T result);

    void onToggle(boolean flag);

    void onError();

    void onCancel();

    void onDismiss();
}
