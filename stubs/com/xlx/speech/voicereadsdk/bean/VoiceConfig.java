// Stand-in for the voice ad SDK's config.
package com.xlx.speech.voicereadsdk.bean;

public class VoiceConfig {
    public boolean showToast;

    public boolean isShowToast() { return showToast; }
}
