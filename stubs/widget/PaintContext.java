// Stand-in for the reader engine's paint context: draws on an android Canvas.
package widget;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;

import paint.PaintStyle;

/**
 * Draws strings, color fills and a wallpaper bitmap straight onto one Android Canvas, with a text
 * paint and a line paint that the setters reconfigure before drawing.
 */
public class PaintContext {
    public final Canvas canvas;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG), linePaint = new Paint();

    public PaintContext(Canvas canvas) { this.canvas = canvas; }

    public void setFont(String family, int size, boolean bold, boolean italic, boolean underline, boolean strike) {
        textPaint.setTypeface(Typeface.create(family, (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0)));
        textPaint.setTextSize(size);
        textPaint.setUnderlineText(underline);
        textPaint.setStrikeThruText(strike);
    }

    public void setTextColor(PaintStyle s, int alpha) {
        textPaint.setColor(s.argb);
        textPaint.setAlpha(alpha);
    }

    public void setLineColor(PaintStyle s, int alpha) {
        linePaint.setColor(s.argb);
        linePaint.setAlpha(alpha);
    }

    public int getWidth() { return canvas.getWidth(); }

    public int getStringWidth(String s) { return (int) (textPaint.measureText(s) + 0.5f); }

    public void drawString(int x, int y, String s) { canvas.drawText(s, x, y, textPaint); }

    public void fillWallpaper(ZLFile file, AnimationType type) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inPreferredConfig = app.reader.ui.BitmapDefaults.bitmapConfig;
        Bitmap b = BitmapFactory.decodeFile(file.getPath(), o);
        if (b != null) canvas.drawBitmap(b, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
    }

    public void fillColor(PaintStyle s) { canvas.drawColor(s.argb); }
}
