/*
 * Lets subclasses implement perform instead of run, while execute still checks isEnabled before
 * perform is reached.
 */
package app.reader.ui;

import novel.reader.core.controller.ReaderController;

/** An action whose work is perform; running it performs it. */
public abstract class ReaderAction extends ActionCommand {
    public ReaderAction(ReaderController controller) {
        super(controller);
    }

    public abstract void perform(Object... args);

    @Override
    public void run(Object... args) {
        perform(args);
    }
}
