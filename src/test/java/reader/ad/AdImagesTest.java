package reader.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.searchbox.noveladapter.fresco.NovelContainerImageView;
import com.baidu.searchbox.story.ad.ReaderOperateBannerView;
import com.example.novelaarmerge.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import app.bitmap.BitmapCacheHolder;
import image.loader.ImageLoaderProvider;
import ui.PayManagerTest;

@RunWith(RobolectricTestRunner.class)
public class AdImagesTest {
    static String url;

    @BeforeClass
    public static void writePng() throws Exception {
        File f = File.createTempFile("ad", ".png");
        f.deleteOnExit();
        Files.write(f.toPath(), Base64.decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", 0));
        url = "file://" + f.getAbsolutePath();
    }

    static Bitmap bitmapOf(ImageView v) {
        return v.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) v.getDrawable()).getBitmap() : null;
    }

    @Test
    public void adImageIsBoundAsACopyAndRecycledOnRebindOrMovedOnDetach() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        ImageView view = new ImageView(a);
        a.setContentView(view);
        ImageLoadHelper.loadImage(view, url);
        PayManagerTest.await(() -> bitmapOf(view) != null);
        Bitmap first = bitmapOf(view);
        assertSame(first, ImageLoadHelper.bitmapCache.cache.get(view));
        Bitmap second = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        ImageLoadHelper.bitmapCache.bindBitmap(view, second, true);
        assertTrue(first.isRecycled());
        ((FrameLayout) view.getParent()).removeView(view);
        assertEquals(null, ImageLoadHelper.bitmapCache.cache.get(view));
        assertSame(second, BitmapCacheHolder.bitmapCache.get(second.hashCode()));
    }

    @Test
    public void containerViewsLoadThroughTheLibraryOrThemselves() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        NovelContainerImageView viaListener = new NovelContainerImageView(a);
        ImageLoadHelper.loadImageInto(viaListener, url, false);
        NovelContainerImageView itself = new NovelContainerImageView(a);
        ImageLoadHelper.loadImageInto(itself, url, true);
        PayManagerTest.await(() -> bitmapOf(viaListener) != null && bitmapOf(itself) != null);

        ReaderOperateBannerView banner = new ReaderOperateBannerView(a);
        NovelContainerImageView pirated = new NovelContainerImageView(a);
        pirated.setId(R.id.ad_pirated_banner);
        banner.addView(pirated);
        banner.imageUrl = url;
        new PiratedBannerUpdater(banner).run();
        PayManagerTest.await(() -> bitmapOf(pirated) != null);
    }

    @Test
    public void genericLoaderDeliversABitmapOrNull() throws Exception {
        assertSame(ImageLoaderProvider.getInstance(), ImageLoaderProvider.getInstance());
        assertTrue(ImageLoaderProvider.isEnabled());
        Object[] got = new Object[2];
        ImageLoaderProvider.getInstance().load(url, Bitmap.class, (Bitmap b) -> got[0] = b);
        ImageLoaderProvider.getInstance().load(url + ".missing", Bitmap.class, (Bitmap b) -> got[1] = "none:" + b);
        PayManagerTest.await(() -> got[0] != null && got[1] != null);
        assertNotNull(got[0]);
        assertEquals("none:null", got[1]);
        assertNotSame(got[0], got[1]);
        ImageLoaderProvider.getInstance().cancel(new ImageView(Robolectric.buildActivity(Activity.class).setup().get()));
    }
}
