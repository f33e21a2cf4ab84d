/*
 * Checks GlideImageLoader with real decoding: native graphics mode lets the test read decoded
 * pixels. Images come from files copied into the activity's cache dir or from a raw resource. One
 * test starts every kind of load at once and polls until each target has changed, then checks
 * pixels, blur, running GIFs, and the placeholder and error drawables. The other destroys the
 * activity and expects loads against it to do nothing.
 */
package voice.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.*;
import android.graphics.drawable.*;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.example.novelaarmerge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.*;
import java.nio.file.*;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideImageLoaderTest {
    final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    final Activity a = controller.get();
    final GlideImageLoader loader = new GlideImageLoader();

    /**
     * Copies a stream into the activity's cache dir, replacing any earlier copy, and returns the
     * path used as a load URL.
     */
    String file(String name, InputStream in) throws IOException {
        File f = new File(a.getCacheDir(), name);
        Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f.getPath();
    }

    @Test
    public void loadsImagesBlurAndGifs() throws Exception {
        try { // Glide's EXIF parser needs androidx.exifinterface; while that is not on the class path, drop it (the PNG has no EXIF)
            Class.forName("androidx.exifinterface.media.ExifInterface");
        } catch (ClassNotFoundException e) {
            Glide.get(a).getRegistry().getImageHeaderParsers().removeIf(p -> p instanceof ExifInterfaceImageHeaderParser);
        }
        String png = file("halves.png", getClass().getResourceAsStream("/voice/halves.png"));
        String gifUrl = file("wave.gif", a.getResources().openRawResource(R.raw.xlx_voice_wave));
        ImageView plain = new ImageView(a), blurred = new ImageView(a), gif = new ImageView(a), resGif = new ImageView(a), withPlaceholder = new ImageView(a);
        View background = new View(a);
        LinearLayout root = new LinearLayout(a);
        // Glide waits for a target's size before decoding, so every view is attached with a fixed
        // 8 by 8 size.
        for (View v : new View[]{plain, blurred, gif, resGif, background, withPlaceholder}) root.addView(v, 8, 8);
        a.setContentView(root);
        loader.loadImage(a, png, plain);
        loader.loadBlurImage(a, png, 2f, blurred);
        loader.loadGifImage(a, gifUrl, gif);
        loader.loadGifImage(a, R.raw.xlx_voice_wave, resGif);
        loader.loadBackgroundImage(a, R.raw.xlx_voice_wave, background);
        // The path with x appended does not exist, so the view shows the placeholder at once and
        // later the error drawable. Both compare equal to the same resource below.
        ImageLoaderProvider.get().loadImage(a, png + "x", withPlaceholder, R.drawable.novel_cash_back_close);
        Drawable placeholder = withPlaceholder.getDrawable();
        loader.loadImage(a, png);
        // Polls up to 250 times, idling the main looper and sleeping 20 ms, until every target has
        // a drawable or background and the placeholder view holds a different drawable object.
        for (int i = 0; i < 250 && (blurred.getDrawable() == null || plain.getDrawable() == null || gif.getDrawable() == null
                || resGif.getDrawable() == null || background.getBackground() == null || withPlaceholder.getDrawable() == placeholder); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Constant states compare the resource behind each drawable, since the drawable objects
        // themselves differ.
        assertEquals(a.getDrawable(R.drawable.novel_cash_back_close).getConstantState(), placeholder.getConstantState());
        assertEquals(placeholder.getConstantState(), withPlaceholder.getDrawable().getConstantState()); // the error drawable
        // The plain image is pure red at (3, 4). After blurring, (0, 4) stays red but (3, 4) mixes
        // in blue from elsewhere in the image.
        assertEquals(Color.RED, ((BitmapDrawable) plain.getDrawable()).getBitmap().getPixel(3, 4));
        Bitmap b = ((BitmapDrawable) blurred.getDrawable()).getBitmap();
        assertEquals(Color.RED, b.getPixel(0, 4));
        assertTrue(Color.red(b.getPixel(3, 4)) < 255 && Color.blue(b.getPixel(3, 4)) > 0);
        assertTrue(((GifDrawable) gif.getDrawable()).isRunning() && ((GifDrawable) background.getBackground()).isRunning());
        assertTrue(resGif.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void skipsDeadActivity() {
        ImageView v = new ImageView(a);
        controller.pause().stop().destroy();
        // After destroy, the activity and null both count as dead, while the application context
        // stays alive; loads against the dead activity leave the view empty.
        assertFalse(loader.isContextAlive(a) || loader.isContextAlive(null));
        assertTrue(loader.isContextAlive(a.getApplication()));
        loader.loadImage(a, "/x.png", v);
        loader.loadGifImage(a, R.raw.xlx_voice_wave, v);
        assertNull(v.getDrawable());
    }
}
