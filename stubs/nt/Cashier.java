// Stand-in for the cashier (payment SDK): charges nothing; reports progress once, then that the cashier closed unpaid.
package nt;

import java.util.function.Consumer;

final class Cashier {
    static void pay(String packageId, String packageName, Float price, String payType, Consumer<String> progress,
                    Consumer<String> dismiss) {
        progress.accept("paying");
        dismiss.accept("cancel");
    }
}
