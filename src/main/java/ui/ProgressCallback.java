/*
 * Adapts the first consumer that payOnline gives CodecUtils.pay: any string it receives turns into
 * the PayCallback's onState(1).
 */
package ui;

import java.util.function.Consumer;

public class ProgressCallback implements Consumer<String> {
    public final PayCallback callback;

    public ProgressCallback(PayManager payManager, PayCallback callback) {
        this.callback = callback;
    }

    @Override
    public void accept(String e) {
        this.callback.onState(1);
    }
}
