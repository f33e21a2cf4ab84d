/*
 * Runnable that calls J on the controller's voice play manager, and does nothing while the
 * controller has none.
 */
package app.reader.ui;

import novel.reader.core.controller.ReaderController;

public class VoiceStopTask implements Runnable {
    public final ReaderController controller;

    public VoiceStopTask(ReaderController c) {
        this.controller = c;
    }

    @Override
    public void run() {
        if (controller.voicePlayManager != null) {
            controller.voicePlayManager.J();
        }
    }
}
