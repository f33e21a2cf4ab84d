/*
 * Adapts the second consumer that PayManager.payOnline gives CodecUtils.pay: whatever string it
 * receives, it calls the given PayCallback's onSuccess.
 */
package ui;

import java.util.function.Consumer;

public class DismissCallback implements Consumer<String> {
    public final PayCallback callback;

    public DismissCallback(PayManager payManager, PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(String e) {
        this.callback.onSuccess();
    }
}
