package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;

/**
 * Stand-in for LargeImageView's image source: tells the image's size and decodes it.
 */
public interface BitmapDecoderFactory {

    /** {width, height} of the image. */
    int[] getImageInfo() throws IOException;

    Bitmap decode(BitmapFactory.Options options) throws IOException;
}
