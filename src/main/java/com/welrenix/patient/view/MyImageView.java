/*
 * An ImageView subclass with only the two standard constructors and no behavior of its own, usable
 * by name in layouts.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 相册列表的缩略图（PhotoAlbumFragment 的 item_photo_dir）
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context) {
        super(context);
    }

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
