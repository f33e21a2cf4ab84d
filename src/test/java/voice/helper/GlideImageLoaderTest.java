package voice.helper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.ExifInterfaceImageHeaderParser;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.example.novelaarmerge.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GlideImageLoaderTest {
    final ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
    final Activity activity = controller.get();
    final GlideImageLoader loader = new GlideImageLoader();

    String file(String name, InputStream in) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        Files.copy(in, f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f.getPath();
    }

    ImageView view() {
        ImageView v = new ImageView(activity);
        v.setLayoutParams(new ViewGroup.LayoutParams(8, 8));
        return v;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void loadsImagesBlurAndGifs() throws Exception {
        try { // Glide's EXIF parser needs androidx.exifinterface; while it is not on the class path, drop it (the PNG has no EXIF)
            Class.forName("androidx.exifinterface.media.ExifInterface");
        } catch (ClassNotFoundException e) {
            Glide.get(activity).getRegistry().getImageHeaderParsers().removeIf(p -> p instanceof ExifInterfaceImageHeaderParser);
        }
        String png = file("halves.png", getClass().getResourceAsStream("/voice/halves.png"));
        String gifUrl = file("wave.gif", activity.getResources().openRawResource(R.raw.xlx_voice_wave));
        ImageView plain = view(), blurred = view(), gif = view(), resGif = view(), placeholder = view();
        // With a placeholder only the guard is run: Glide then needs androidx.appcompat (not on Maven Central).
        View background = new View(activity);
        LinearLayout root = new LinearLayout(activity);
        for (View v : new View[]{plain, blurred, gif, resGif, background}) root.addView(v, 8, 8);
        activity.setContentView(root);
        loader.loadImage(activity, png, plain);
        loader.loadBlurImage(activity, png, 2f, blurred);
        loader.loadGifImage(activity, gifUrl, gif);
        loader.loadGifImage(activity, R.raw.xlx_voice_wave, resGif);
        loader.loadBackgroundImage(activity, R.raw.xlx_voice_wave, background);
        loader.loadImage(activity, "", placeholder, R.raw.xlx_voice_wave);
        loader.loadImage(activity, png);
        await(() -> plain.getDrawable() != null && blurred.getDrawable() != null && gif.getDrawable() != null
                && resGif.getDrawable() != null && background.getBackground() != null);
        assertNull(placeholder.getDrawable());

        Bitmap p = ((BitmapDrawable) plain.getDrawable()).getBitmap(), b = ((BitmapDrawable) blurred.getDrawable()).getBitmap();
        assertEquals(Color.RED, p.getPixel(3, 4));
        assertEquals(Color.RED, b.getPixel(0, 4));
        int mixed = b.getPixel(3, 4);
        assertTrue(Color.red(mixed) < 255 && Color.blue(mixed) > 0);
        assertTrue(((GifDrawable) gif.getDrawable()).isRunning());
        assertTrue(((GifDrawable) background.getBackground()).isRunning());
        assertTrue(resGif.getDrawable() instanceof GifDrawable);
    }

    @Test
    public void skipsDeadActivity() {
        ImageView v = view();
        controller.pause().stop().destroy();
        assertFalse(loader.isContextAlive(activity));
        assertFalse(loader.isContextAlive(null));
        assertTrue(loader.isContextAlive(activity.getApplication()));
        loader.loadImage(activity, "/x.png", v);
        loader.loadGifImage(activity, R.raw.xlx_voice_wave, v);
        assertNull(v.getDrawable());
    }
}
