// Stand-in for the reader engine's application object: a ReaderHost that holds the engine's voice player.
package ext.core.core.ext;

import org.geometerplus.fbreader.fbreader.VoicePlayManager;

import app.download.ReaderHost;

public abstract class ReaderApplication implements ReaderHost {
    public VoicePlayManager voicePlayManager;
}
