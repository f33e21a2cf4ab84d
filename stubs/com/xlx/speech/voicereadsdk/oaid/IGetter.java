// Stand-in for the voice ad SDK's OAID result callback.
package com.xlx.speech.voicereadsdk.oaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);
    void onOAIDGetError(Exception e);
}
