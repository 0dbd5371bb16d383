/*
 * Chained image setter: load stores a drawable resource id and into puts that resource on the
 * view. Each with call returns a new loader, so an id never carries over from one chain to
 * another.
 */
package com.android.library.image;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载：with(context).load(resId).into(imageView)
 */
public class ImageLoader {

    private int resId;

    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public ImageLoader load(int resId) {
        this.resId = resId;
        return this;
    }

    public void into(ImageView imageView) {
        imageView.setImageResource(resId);
    }
}
