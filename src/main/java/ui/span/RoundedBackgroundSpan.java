package ui.span;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class RoundedBackgroundSpan extends ReplacementSpan {
    public int backgroundColor;
    public int cornerRadius;
    public int horizontalPadding;
    public int textColor;
    public int textSize;
    public boolean textSizeInDip = true;

    public RoundedBackgroundSpan(int textSize, int horizontalPadding, int cornerRadius, int textColor, int backgroundColor) {
        this.textSize = textSize;
        this.horizontalPadding = horizontalPadding;
        this.cornerRadius = cornerRadius;
        this.textColor = textColor;
        this.backgroundColor = backgroundColor;
    }

    /**
     * Works on a new paint, so size changes stay off the caller's paint. A dip size is multiplied
     * by the screen's density: 12 with density 2 gives 24.
     */
    public final TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        int size = this.textSize;
        // -1 keeps the size of the given paint
        if (size != -1) {
            textPaint.setTextSize(this.textSizeInDip ? ((float) size) * Resources.getSystem().getDisplayMetrics().density : (float) size);
        }
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        TextPaint textPaint = createTextPaint(paint);
        int color = textPaint.getColor();
        textPaint.setColor(this.backgroundColor);
        // Text width is truncated to int, then padding is added on both sides: 40.7px text with
        // padding 6 gives 52. This must match getSize, or the pill will not fill the space
        // reserved for it.
        float right = ((float) (this.horizontalPadding * 2 + (int) textPaint.measureText(text, start, end))) + x;
        float left = x;
        // Inset by one pixel at top and bottom so pills on adjacent lines do not touch.
        canvas.drawRoundRect(new RectF(left, (float) (top + 1), right, (float) (bottom - 1)), (float) this.cornerRadius, (float) this.cornerRadius, textPaint);
        textPaint.setColor(this.textColor);
        canvas.drawText(text, start, end, left + ((float) this.horizontalPadding), (float) y, textPaint);
        textPaint.setColor(color);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Same width formula as draw. The font metrics come from the span's paint, so a span over
        // the whole text still gives the line its height.
        if (fm != null) {
            createTextPaint(paint).getFontMetricsInt(fm);
        }
        return this.horizontalPadding * 2 + (int) createTextPaint(paint).measureText(text, start, end);
    }
}
