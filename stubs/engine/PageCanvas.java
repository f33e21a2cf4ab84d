// Stand-in for the reader engine's page canvas: a paint context that also draws the battery icon.
package engine;

import android.graphics.Canvas;
import android.graphics.Paint;

import widget.PaintContext;

public class PageCanvas extends PaintContext {
    public PageCanvas(Canvas canvas) { super(canvas); }

    /** Body w1 wide with a cap w2/4 wide, outline `line` thick, fill inset by gap and as wide as level percent. */
    public void drawBattery(int left, int y, int w1, int w2, int thin, int line, int gap, int height, int level) {
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(line);
        canvas.drawRect(left, y, left + w1, y + height, linePaint);
        linePaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left + w1, y + height / 3f, left + w1 + Math.max(thin, w2 / 4), y + height * 2 / 3f, linePaint);
        canvas.drawRect(left + gap, y + gap, left + gap + (w1 - 2 * gap) * Math.max(0, Math.min(level, 100)) / 100f, y + height - gap, linePaint);
    }
}
