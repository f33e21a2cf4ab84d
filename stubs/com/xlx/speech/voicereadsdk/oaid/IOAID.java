// Stand-in for the voice ad SDK's OAID provider interface.
package com.xlx.speech.voicereadsdk.oaid;

public interface IOAID {
    void doGet(IGetter getter);
}
