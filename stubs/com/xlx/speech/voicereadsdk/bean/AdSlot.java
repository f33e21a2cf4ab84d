// Stand-in for the voice ad SDK's ad-slot config from the host app.
package com.xlx.speech.voicereadsdk.bean;

public class AdSlot {
    public String nickname;

    public String getNickname() { return nickname; }
}
