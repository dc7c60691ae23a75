package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

import java.io.IOException;

/**
 * Stand-in for LargeImageView: shows a (tall) image at the view's width, decoded with the
 * smallest sampling that keeps it no smaller than that width, and scrolls it vertically by drag.
 */
public class LargeImageView extends View {

    private static final String TAG = "LargeImageView";

    private BitmapDecoderFactory factory;
    private Bitmap bitmap;
    private int decodedForWidth;
    private final Rect dst = new Rect();
    private float lastY;

    public LargeImageView(Context context) {
        this(context, null);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(BitmapDecoderFactory factory) {
        this.factory = factory;
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
        decodedForWidth = 0;
        scrollTo(0, 0);
        invalidate();
    }

    /**
     * The whole image is decoded into one sampled bitmap, unlike the library's LargeImageView,
     * which decodes only the visible regions with a BitmapRegionDecoder and also lets the user
     * zoom.
     */
    private void decode(int width) {
        try {
            int[] info = factory.getImageInfo();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            while (info[0] / (options.inSampleSize * 2) >= width) {
                options.inSampleSize *= 2;
            }
            bitmap = factory.decode(options);
        } catch (IOException e) {
            Log.w(TAG, "Unable to decode the image", e);
        }
        decodedForWidth = width;
    }

    private int imageHeight() {
        return bitmap == null ? 0 : Math.round(bitmap.getHeight() * (getWidth() / (float) bitmap.getWidth()));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (factory != null && getWidth() > 0 && decodedForWidth != getWidth()) {
            decode(getWidth());
        }
        if (bitmap != null) {
            dst.set(0, 0, getWidth(), imageHeight());
            canvas.drawBitmap(bitmap, null, dst, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int maxScroll = Math.max(0, imageHeight() - getHeight());
                int y = Math.round(getScrollY() + lastY - event.getY());
                scrollTo(0, Math.max(0, Math.min(maxScroll, y)));
                lastY = event.getY();
                return true;
            default:
                return true;
        }
    }
}
