/*
 * Checks RoundedBackgroundSpan's sizing and drawing. The width is the text measured at the span's
 * own size plus padding, and draw paints a red rounded rect, then white text inset from it.
 */
package ui.span;

import static org.junit.Assert.assertEquals;

import android.graphics.*;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class RoundedBackgroundSpanTest {
    static int width(float size) {
        TextPaint p = new TextPaint();
        p.setTextSize(size);
        return (int) p.measureText("限免");
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void measuresTextPlusPaddingAndDrawsAnInsetPillOfThatWidth() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(10);
        RoundedBackgroundSpan span = new RoundedBackgroundSpan(12, 6, 4, Color.WHITE, Color.RED);
        assertEquals(24f, span.createTextPaint(paint).getTextSize(), 0f); // 12 dip on a density-2 screen
        // Only chars 1 to 3 are measured, at 24 px, plus 12 of padding; the text x of 11 = 5 + 6
        // below shows 6 of it on the left.
        assertEquals(12 + width(24), span.getSize(paint, "x限免", 1, 3, null));
        span.textSizeInDip = false;
        assertEquals(12 + width(12), span.getSize(paint, "限免", 0, 2, null));
        span.textSize = -1;
        // A negative text size falls back to the paint's own 10, and the paint passed in keeps
        // size 10 afterward.
        assertEquals(12 + width(10), span.getSize(paint, "限免", 0, 2, null));
        assertEquals(10f, paint.getTextSize(), 0f);
        RectF[] pill = new RectF[1];
        float[] textX = new float[1];
        span.draw(new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)) {
            public void drawRoundRect(RectF r, float rx, float ry, Paint p) {
                pill[0] = new RectF(r);
                assertEquals(Color.RED, p.getColor());
            }

            public void drawText(CharSequence t, int s, int e, float x, float y, Paint p) {
                textX[0] = x;
                assertEquals(Color.WHITE, p.getColor());
            }
        }, "限免", 0, 2, 5f, 0, 20, 30, paint);
        // The pill runs from x 5 to 5 plus the measured width, and vertically from 1 to 29 inside
        // top 0 and bottom 30.
        assertEquals(new RectF(5, 1, 5 + span.getSize(paint, "限免", 0, 2, null), 29), pill[0]);
        assertEquals(11f, textX[0], 0f);
    }
}
