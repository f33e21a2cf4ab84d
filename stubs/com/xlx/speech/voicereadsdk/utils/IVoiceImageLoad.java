// Stand-in for the voice ad SDK's image-loader interface (the host supplies the implementation).
package com.xlx.speech.voicereadsdk.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public interface IVoiceImageLoad {
    void loadBackgroundImage(Context context, int drawableRes, View view);
    void loadBlurImage(Context context, int drawableRes, float blur, ImageView imageView);
    void loadGifImage(Context context, int resId, ImageView imageView);
    void loadImage(Context context, int resId, ImageView imageView);
    void loadBlurImage(Context context, String url, float blur, ImageView imageView);
    void loadGifImage(Context context, String url, ImageView imageView);
    void loadImage(Context context, String url);
    void loadImage(Context context, String url, ImageView imageView, int resId);
    void loadImage(Context context, String url, ImageView imageView);
}
