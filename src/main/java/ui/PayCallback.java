/*
 * Receives order results, state codes and completion from PayManager's payment flows.
 */
package ui;

import ws.OrderResult;

public interface PayCallback {
    void onResult(OrderResult orderResult);

    void onState(int state);

    void onSuccess();
}
