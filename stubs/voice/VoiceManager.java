// Stand-in for the host's voice (text-to-speech) player: holds whether it is playing.
package voice;

public class VoiceManager {
    static final VoiceManager INSTANCE = new VoiceManager();
    public boolean playing;

    public static VoiceManager getInstance() { return INSTANCE; }

    public boolean isPlaying() { return playing; }
}
