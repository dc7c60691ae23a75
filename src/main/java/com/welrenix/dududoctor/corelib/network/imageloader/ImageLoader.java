/*
 * Wraps Glide to load a URL into an ImageView, using one drawable for both placeholder and error.
 * The rounded variants center-crop the bitmap and then clip it to a circle or a rounded rectangle.
 * newInstance builds a new loader around the given Context on every call, and Glide ties each
 * request to that context.
 */
package com.welrenix.dududoctor.corelib.network.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

/**
 * 图片加载 (Glide)
 */
public class ImageLoader {
    private Context mContext;

    private ImageLoader(Context context) {
        mContext = context;
    }

    public static ImageLoader newInstance(Context context) {
        return new ImageLoader(context);
    }

    public void load(ImageView imageView, String url, int placeholderResId) {
        Glide.with(mContext).load(url).placeholder(placeholderResId).error(placeholderResId).into(imageView);
    }

    /**
     * 圆形图片
     */
    public void loadWithCircle(ImageView imageView, String url, int placeholderResId) {
        // CenterCrop runs first, so the round transform receives a bitmap already cropped to the
        // view's bounds; the -1 radius selects the circle case.
        Glide.with(mContext).load(url).placeholder(placeholderResId).error(placeholderResId)
                .bitmapTransform(new CenterCrop(mContext), new RoundTransform(mContext, -1)).into(imageView);
    }

    /**
     * 圆角图片, radius单位px
     */
    public void loadWithRound(ImageView imageView, String url, int placeholderResId, int radius) {
        Glide.with(mContext).load(url).placeholder(placeholderResId).error(placeholderResId)
                .bitmapTransform(new CenterCrop(mContext), new RoundTransform(mContext, radius)).into(imageView);
    }

    /**
     * radius < 0: 圆形
     */
    private static class RoundTransform extends BitmapTransformation {
        private final int radius;

        RoundTransform(Context context, int radius) {
            super(context);
            this.radius = radius;
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            int w = toTransform.getWidth(), h = toTransform.getHeight();
            // A pooled bitmap of matching size is reused when available, and createBitmap is the
            // fallback when the pool has none.
            Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
            if (result == null) result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            // With the source as a CLAMP shader, the rounded rectangle paints source pixels only
            // where it covers them, leaving the cut-away corners transparent.
            paint.setShader(new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
            // A negative radius gives half the shorter side, e.g. 200x120 gives 60, which turns a
            // square bitmap into a full circle.
            float r = radius < 0 ? Math.min(w, h) / 2f : radius;
            new Canvas(result).drawRoundRect(new RectF(0, 0, w, h), r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            // The radius is part of the id, so Glide's cache keeps circle results and each corner
            // radius apart.
            return "RoundTransform" + radius;
        }
    }
}
