// Stand-in for the host adapter's (Fresco) image view: an ImageView that loads a URL through Universal Image Loader.
package com.baidu.searchbox.noveladapter.fresco;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import image.ImageLoader;

public class NovelContainerImageView extends ImageView {
    public NovelContainerImageView(Context context) {
        super(context);
    }

    public NovelContainerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageURI(String url) {
        ImageLoader.uil(getContext()).displayImage(url, this);
    }
}
