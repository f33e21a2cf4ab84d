/*
 * Collects actions at build time, dropping those added with enabled false, then pipes a result
 * object through them in insertion order.
 */
package zq;

import java.util.ArrayList;
import java.util.List;

/** Runs its enabled actions in order, each getting the previous one's result. */
public class ActionChain {
    public final String name;
    private final List<BaseAction> actions = new ArrayList<>();

    public ActionChain(String name) {
        this.name = name;
    }

    public ActionChain add(boolean enabled, BaseAction action) {
        if (enabled) {
            actions.add(action);
        }
        return this;
    }

    public ActionResult start() {
        // Each run starts from a fresh empty result, so with no actions start() returns one whose
        // value is null.
        ActionResult result = new ActionResult();
        for (BaseAction action : actions) {
            result = action.execute(result);
        }
        return result;
    }
}
