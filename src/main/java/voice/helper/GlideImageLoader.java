/*
 * Implements the SDK's image-loading interface with Glide. Every method first checks that the
 * context's activity is neither destroyed nor finishing, then loads a drawable resource or URL
 * into a view, with options for center crop, blur, endless GIF looping or ARGB_8888 decoding. The
 * URL variants also return early on an empty URL. Custom targets handle GIFs that must loop
 * forever or serve as a view background.
 */
package voice.helper;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.xlx.speech.voicereadsdk.utils.IVoiceImageLoad;

public class GlideImageLoader implements IVoiceImageLoad {

    /**
     * Glide refuses to start loads for a destroyed activity, so every loader calls this first. The
     * method unwraps ContextWrapper layers until it reaches an Activity.
     */
    public final boolean isContextAlive(Context context) {
        if (context == null) return false;

        // 处理 ContextWrapper 的情况
        Context baseContext = context;
        while (baseContext != null) {
            if (baseContext instanceof Activity) {
                Activity activity = (Activity) baseContext;
                return !activity.isDestroyed() && !activity.isFinishing();
            }
            // The walk ends at a context that is not a wrapper, or at a null base context. Both
            // cases reach the final return and count as alive.
            if (!(baseContext instanceof ContextWrapper)) {
                break;
            }
            baseContext = ((ContextWrapper) baseContext).getBaseContext();
        }

        // 非 Activity 上下文（如 Application），默认有效
        return true;
    }

    @Override
    public void loadBackgroundImage(Context context, @DrawableRes int drawableRes, final View view) {
        if (isContextAlive(context)) {
            // This local option and the default option both ask for ARGB_8888, so the format comes
            // out the same whichever applies.
            RequestOptions options = new RequestOptions()
                    .format(DecodeFormat.PREFER_ARGB_8888);
            Glide.with(context)
                    .applyDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                    .asGif()
                    .load(drawableRes)
                    .apply(options)
                    .into(new CustomTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull GifDrawable gifDrawable, @Nullable Transition<? super GifDrawable> transition) {
                            // asGif() delivers only GIFs; a still image fails the load and never
                            // reaches this target.
                            // The GIF is set as the view's background, not as an image drawable.
                            view.setBackground(gifDrawable);
                            // The loop count is set before start, so playback does not stop after
                            // the file's own loop count.
                            gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER);
                            gifDrawable.start();
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    @Override
    public void loadBlurImage(Context context, int drawableRes, float blur, ImageView imageView) {
        if (isContextAlive(context)) {
            // Center crop runs first, then BlurTransformation with the given radius. dontAnimate
            // drops the crossfade, so the blurred image appears at once.
            RequestOptions options = new RequestOptions().centerCrop()
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(context, blur)))
                    .dontAnimate();
            Glide.with(context)
                    .load(drawableRes)
                    .apply(options)
                    .into(imageView);
        }
    }

    @Override
    public void loadGifImage(Context context, int resId, ImageView imageView) {
        if (isContextAlive(context)) {
            // The GIF goes straight into the ImageView target, which keeps the file's own loop
            // count, unlike the URL variant below that forces endless looping.
            RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
            Glide.with(context)
                    .applyDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                    .asGif()
                    .load(resId)
                    .apply(options)
                    .into(imageView);
        }
    }

    @Override
    public void loadImage(Context context, int resId, ImageView imageView) {
        if (isContextAlive(context)) {
            // There is no format override here, so Glide's default decode format applies.
            RequestOptions options = new RequestOptions().centerCrop()
                    .dontAnimate();
            Glide.with(context)
                    .load(resId)
                    .apply(options)
                    .into(imageView);
        }
    }

    @Override
    public void loadBlurImage(Context context, String url, float blur, ImageView imageView) {
        // Unlike the resource variant, this returns before any Glide call when the URL is empty.
        if (!isContextAlive(context) || TextUtils.isEmpty(url)) {
            return;
        }

        RequestOptions options = new RequestOptions().centerCrop()
                .apply(RequestOptions.bitmapTransform(new BlurTransformation(context, blur)))
                .dontAnimate();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    @Override
    public void loadGifImage(Context context, String url, ImageView imageView) {
        if (isContextAlive(context)) {
            RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
            Glide.with(context)
                    .applyDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888))
                    .asGif()
                    .load(url)
                    .apply(options)
                    .into(new CustomTarget<GifDrawable>() {
                        @Override
                        public void onResourceReady(@NonNull GifDrawable gifDrawable, @Nullable Transition<? super GifDrawable> transition) {
                            // Playback is reset to the first frame before the drawable is
                            // attached, and then looping is forced to forever.
                            gifDrawable.startFromFirstFrame();
                            imageView.setImageDrawable(gifDrawable);
                            gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER);
                            gifDrawable.start();
                        }

                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    @Override
    public void loadImage(Context context, String url) {
        if (!isContextAlive(context) || TextUtils.isEmpty(url)) {
            return;
        }

        // asBitmap() decodes any image to a Bitmap, so the target below always receives one.
        RequestOptions requestOptions = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
        // 下载图片
        Glide.with(context)
                .applyDefaultRequestOptions(requestOptions)
                .asBitmap()
                .load(url)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {
                    }
                });
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, int resId) {
        if (!isContextAlive(context) || TextUtils.isEmpty(url)) {
            return;
        }

        // The same resource serves as the placeholder while loading and as the error image on
        // failure. An empty URL returns earlier, so no placeholder is shown in that case.
        RequestOptions requestOptions = new RequestOptions().placeholder(resId).error(resId).centerCrop()
                .dontAnimate();

        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_ARGB_8888);
        Glide.with(context)
                .applyDefaultRequestOptions(options)
                .load(url)
                .apply(requestOptions)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!isContextAlive(context) || TextUtils.isEmpty(url)) {
            return;
        }

        RequestOptions options = new RequestOptions().centerCrop()
                .dontAnimate();
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }
}
