package ui.span;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundedBackgroundSpanTest {
    static int width(float size, String text) {
        TextPaint p = new TextPaint();
        p.setTextSize(size);
        return (int) p.measureText(text);
    }

    @Test
    public void sizeIsTextWidthPlusPaddingWithDipScaling() {
        TextPaint paint = new TextPaint();
        paint.setTextSize(10);
        paint.density = 2;
        RoundedBackgroundSpan span = new RoundedBackgroundSpan(12, 6, 4, 0xFFFFFFFF, 0xFFEE6420);
        assertEquals(12 + width(24, "限免"), span.getSize(paint, "xx限免", 2, 4, null));
        span.textSizeInDip = false;
        assertEquals(12 + width(12, "限免"), span.getSize(paint, "限免", 0, 2, null));
        span.textSize = -1;
        assertEquals(12 + width(10, "限免"), span.getSize(paint, "限免", 0, 2, null));
        assertEquals("the caller's paint keeps its size", 10f, paint.getTextSize(), 0f);
    }

    @Test
    public void drawsAnInsetPillAsWideAsItsSizeThenThePaddedText() {
        RectF[] pill = new RectF[1];
        float[] textX = new float[1];
        Canvas canvas = new Canvas(Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF r, float rx, float ry, Paint p) {
                pill[0] = new RectF(r);
                assertEquals(0xFFEE6420, p.getColor());
            }

            @Override
            public void drawText(CharSequence t, int s, int e, float x, float y, Paint p) {
                textX[0] = x;
                assertEquals(0xFFFFFFFF, p.getColor());
            }
        };
        Paint paint = new TextPaint();
        RoundedBackgroundSpan span = new RoundedBackgroundSpan(-1, 6, 4, 0xFFFFFFFF, 0xFFEE6420);
        span.draw(canvas, "新书", 0, 2, 5f, 0, 20, 30, paint);
        assertEquals(new RectF(5, 1, 5 + span.getSize(paint, "新书", 0, 2, null), 29), pill[0]);
        assertEquals(11f, textX[0], 0f);
    }
}
