/*
 * The array is public and its slots can be reassigned; a 20 px size scaled by 1.15 becomes 23 px.
 */
package prefs;

/** Font scales for the small, middle and large font size. */
public class FontScales {
    public static final Float[] SCALES = {0.9f, 1.0f, 1.15f};
}
