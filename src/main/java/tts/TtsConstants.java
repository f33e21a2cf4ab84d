/*
 * Holds a static tag that is not final, so any code can reassign it.
 */
package tts;

public final class TtsConstants {
    /** Source tag of dialogs raised by the voice reader. */
    public static String SOURCE = "novel_tts";
}
