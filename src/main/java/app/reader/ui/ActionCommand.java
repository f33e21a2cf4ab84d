/*
 * Base for reader commands. execute checks isEnabled, which is true unless a subclass overrides
 * it, and only then calls run with the same arguments.
 */
package app.reader.ui;

import novel.reader.core.controller.ReaderController;

/** A reader action kept by id in ReaderController.actions; execute runs it only while it is enabled. */
public abstract class ActionCommand {
    public final ReaderController controller;

    public ActionCommand(ReaderController controller) {
        this.controller = controller;
    }

    public boolean isEnabled() {
        return true;
    }

    public void execute(Object... args) {
        if (isEnabled()) {
            run(args);
        }
    }

    public abstract void run(Object... args);
}
