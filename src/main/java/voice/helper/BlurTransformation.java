/*
 * Glide transformation that blurs in two passes: a horizontal box pass writes into a scratch
 * array, then a vertical pass writes back, each averaging every ARGB channel over a window clamped
 * at the edges. The output keeps the source size, ignoring outWidth and outHeight, and comes from
 * Glide's bitmap pool. equals, hashCode and the disk cache key depend only on blur, so Glide can
 * reuse cached results for equal values.
 */
package voice.helper;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

// Blurs the decoded bitmap with a box blur of radius blur (1..25 px).
public class BlurTransformation extends BitmapTransformation {
    static final String ID = "voice.helper.BlurTransformation";
    final float blur;

    public BlurTransformation(Context context, float blur) {
        this.blur = blur;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap src, int outWidth, int outHeight) {
        // The radius is rounded and then clamped, so 0.4 gives 1 and 40 gives 25.
        int w = src.getWidth(), h = src.getHeight(), r = Math.max(1, Math.min(25, Math.round(blur)));
        int[] px = new int[w * h], tmp = new int[w * h];
        src.getPixels(px, 0, w, 0, 0, w, h);
        box(px, tmp, w, h, r, 1, w);
        // The second pass swaps the roles: each line is a column of h pixels spaced w apart, and
        // the columns are one apart.
        box(tmp, px, h, w, r, w, 1);
        Bitmap out = pool.get(w, h, Bitmap.Config.ARGB_8888);
        out.setPixels(px, 0, w, 0, 0, w, h);
        return out;
    }

    // Averages each pixel with up to r neighbours either side along lines of n pixels (step apart, lines next apart).
    static void box(int[] in, int[] out, int n, int lines, int r, int step, int next) {
        for (int l = 0; l < lines; l++) {
            for (int i = 0; i < n; i++) {
                int a = 0, red = 0, g = 0, b = 0, c = 0;
                // At the edges the window shrinks and c counts only the pixels used, so the
                // average stays correct; for example, with r = 2 at i = 0 it averages pixels 0 to
                // 2 with c = 3.
                for (int k = Math.max(0, i - r); k <= Math.min(n - 1, i + r); k++, c++) {
                    int p = in[l * next + k * step];
                    // The unsigned shift keeps the alpha value non-negative for opaque pixels.
                    a += p >>> 24;
                    red += (p >> 16) & 255;
                    g += (p >> 8) & 255;
                    b += p & 255;
                }
                out[l * next + i * step] = (a / c) << 24 | (red / c) << 16 | (g / c) << 8 | b / c;
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // blur enters the key as text, so 2.6 and 3.0 get separate cache entries even though both
        // round to radius 3.
        messageDigest.update((ID + blur).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).blur == blur;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() * 31 + Float.floatToIntBits(blur);
    }
}
