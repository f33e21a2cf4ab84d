/*
 * Keeps two static UBC flows for TTS, plus shared flags about them. Each begin method opens its
 * flow with a fixed id and sets ttsFlowActive. beginTtsFlowA sets ttsFlowFlag to true and
 * beginTtsFlowB sets it to false, so the flag tells which flow began last. Each end method
 * attaches the session's extra parameters, ends the flow, nulls it and clears ttsFlowActive.
 * Ending a flow that is already null does nothing.
 */
package novel.reader;

import android.util.Log;

import org.json.JSONObject;

import app.AppContext;
import en.NovelRuntime;
import service.UbcSessionHolder;
import ubc.UbcFlow;

/**
 * Utilities for UBC recording of TTS contents.
 */
public abstract class TtsUbcTracker {
    public static UbcFlow ttsFlowA, ttsFlowB;
    public static final boolean ubcDebug = AppContext.DEBUG;
    public static boolean ttsFlowActive = false;
    public static boolean ttsFlowFlag = true;

    public static void endTtsFlowB() {
        if (ttsFlowB != null) {
            // The ext JSON is read when the flow ends, so it holds the session parameters as they
            // are at that moment.
            JSONObject ext = UbcSessionHolder.getInstance().getExtParams();
            ttsFlowB.addExt(ext.toString());
            ttsFlowB.end();
            ttsFlowB = null;
            ttsFlowActive = false;
        }
    }

    public static void endTtsFlowA() {
        if (ttsFlowA != null) {
            JSONObject ext = UbcSessionHolder.getInstance().getExtParams();
            ttsFlowA.addExt(ext.toString());
            ttsFlowA.end();
            ttsFlowA = null;
            ttsFlowActive = false;
            if (ubcDebug) {
                Log.d("TTSUbcDuration", "ubc 2.0 end ttsFlow");
            }
        }
    }

    public static void beginTtsFlowB() {
        ttsFlowB = NovelRuntime.getUbcManager().beginFlowWithOption("20", 4);
        ttsFlowActive = true;
        ttsFlowFlag = false;
    }

    public static void beginTtsFlowA() {
        ttsFlowA = NovelRuntime.getUbcManager().beginFlow("13");
        ttsFlowActive = true;
        ttsFlowFlag = true;
        if (ubcDebug) {
            Log.d("TTSUbcDuration", "ubc 2.0 begin ttsFlow");
        }
    }
}
