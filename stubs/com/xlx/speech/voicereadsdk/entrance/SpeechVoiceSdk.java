// Stand-in for the voice ad SDK's entry point.
package com.xlx.speech.voicereadsdk.entrance;

public class SpeechVoiceSdk {
    public static SpeechVoiceManager getAdManger() { return SpeechVoiceManager.getVoiceManager(); }
}
