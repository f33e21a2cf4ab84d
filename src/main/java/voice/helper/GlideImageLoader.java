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

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.xlx.speech.voicereadsdk.utils.IVoiceImageLoad;

import e1.c_2;

/**
 * Every load is skipped once the context's Activity is destroyed or finishing.
 */
public class GlideImageLoader implements IVoiceImageLoad {

    /**
     * Unwraps ContextWrapper layers until an Activity is found. Null gives false. A chain that
     * ends without an Activity, such as an Application, counts as alive.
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
            d1.f_2 options = new d1.f_2()
                    .k(l0.b_2.PREFER_ARGB_8888);
            j0.c_2.s(context)
                    .e(new d1.f_2().k(l0.b_2.PREFER_ARGB_8888))
                    .i()
                    .y0(drawableRes)
                    .a(options)
                    .t0(new c_2() {
                        @Override
                        public void d(@NonNull Object o, @Nullable f1.b_2 transition) {
                            // The cast requires the resource to decode as a GIF. A still image
                            // throws ClassCastException here.
                            GifDrawable gifDrawable = (GifDrawable) o;
                            // The GIF is set as the view's background, not as an image drawable.
                            view.setBackground(gifDrawable);
                            // Loop count is set before start so the animation repeats without end.
                            gifDrawable.setLoopCount(GifDrawable.LOOP_FOREVER);
                            gifDrawable.start();
                        }

                        // Nothing is released on clear, so the background stays as last set.
                        @Override
                        public void onLoadCleared(@Nullable Drawable placeholder) {
                        }
                    });
        }
    }

    @Override
    public void loadBlurImage(Context context, int drawableRes, float blur, ImageView imageView) {
        // blur is passed to a new BlurTransformation on every call, so each call carries its own
        // blur value.
        if (isContextAlive(context)) {
            d1.f_2 options = ((d1.f_2) new d1.f_2().j())
                    .a(d1.f_2.l0(new BlurTransformation(context, blur)))
                    .f();
            j0.c_2.s(context)
                    .n(drawableRes)
                    .a(options)
                    .w0(imageView);
        }
    }

    @Override
    public void loadGifImage(Context context, int resId, ImageView imageView) {
        if (isContextAlive(context)) {
            d1.f_2 options = new d1.f_2().k(l0.b_2.PREFER_ARGB_8888);
            j0.c_2.s(context)
                    .e(new d1.f_2().k(l0.b_2.PREFER_ARGB_8888))
                    .i()
                    .y0(resId)
                    .a(options)
                    .w0(imageView);
        }
    }

    @Override
    public void loadImage(Context context, int resId, ImageView imageView) {
        if (isContextAlive(context)) {
            d1.f_2 options = new d1.f_2().j()
                    .f();
            j0.c_2.s(context)
                    .n(resId)
                    .a(options)
                    .w0(imageView);
        }
    }

    @Override
    public void loadBlurImage(Context context, String url, float blur, ImageView imageView) {
        // A null or empty URL returns early without touching imageView, so any earlier image
        // stays.
        if (!isContextAlive(context) || TextUtils.isEmpty(url)) {
            return;
        }

        d1.f_2 options = ((d1.f_2) new d1.f_2().j())
                .a(d1.f_2.l0(new BlurTransformation(context, blur)))
                .f();
        j0.c_2.s(context)
                .o(url)
                .a(options)
                .w0(imageView);
    }

    @Override
    public void loadGifImage(Context context, String url, ImageView imageView) {
        if (isContextAlive(context)) {
            d1.f_2 options = new d1.f_2().k(l0.b_2.PREFER_ARGB_8888);
            j0.c_2.s(context)
                    .e(new d1.f_2().k(l0.b_2.PREFER_ARGB_8888))
                    .i()
                    .A0(url)
                    .a(options)
                    .t0(new c_2() {
                        @Override
                        public void d(@NonNull Object o, @Nullable f1.b_2 transition) {
                            GifDrawable gifDrawable = (GifDrawable) o;
                            // Restarts from the first frame each time the resource is delivered,
                            // then loops forever.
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

        // The target below receives the result as a Bitmap; the cast there fails for any other
        // type.
        d1.f_2 requestOptions = new d1.f_2().k(l0.b_2.PREFER_ARGB_8888);
        // 下载图片
        j0.c_2.s(context)
                .e(requestOptions)
                .g()
                .A0(url)
                .t0(new e1.g_2() {
                    @Override
                    public void d(@NonNull Object o, @Nullable f1.b_2 transition) {
                        Bitmap bitmap = (Bitmap) o;
                    }
                });
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView, int resId) {
        // Same early return as the other URL loaders: a dead context or empty URL leaves imageView
        // unchanged.
        if (!isContextAlive(context) || TextUtils.isEmpty(url)) {
            return;
        }

        d1.f_2 requestOptions = new d1.f_2().U(resId).i(resId).j()
                .f();

        d1.f_2 options = new d1.f_2()
                .k(l0.b_2.PREFER_ARGB_8888);
        j0.c_2.s(context)
                .e(options)
                .o(url)
                .a(requestOptions)
                .w0(imageView);
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        if (!isContextAlive(context) || TextUtils.isEmpty(url)) {
            return;
        }

        d1.f_2 options = new d1.f_2().j()
                .f();
        j0.c_2.s(context)
                .o(url)
                .a(options)
                .w0(imageView);
    }
}
