// Stand-in for the reader engine's colour value (ARGB).
package paint;

public class PaintStyle {
    public final int alpha, argb;

    public PaintStyle(int rgb) { this(0xff, (rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff); }

    public PaintStyle(int a, int r, int g, int b) {
        alpha = a;
        argb = a << 24 | r << 16 | g << 8 | b;
    }
}
