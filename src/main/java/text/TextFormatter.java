/*
 * Helper that shortens text to a limit counted in characters.
 */
package text;

public class TextFormatter {
    /** Text longer than maxChars is cut to maxChars and ends in "…"; null gives "". (The third argument is not used.) */
    public static String ellipsize(String text, int maxChars, int unused) {
        if (text == null) {
            return "";
        }
        // Example: ("abcdef", 4) gives "abcd…", which is five characters; a negative maxChars
        // makes substring throw.
        return text.length() > maxChars ? text.substring(0, maxChars) + "…" : text;
    }
}
