// Stand-in for the reader engine's text style (a field type only).
package style;

public class TextStyle {
}
