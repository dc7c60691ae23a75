/*
 * Displays network images in ImageViews through Universal Image Loader. Both display paths end in
 * the four-argument load. On first use it initializes the shared ImageLoader with a default
 * configuration built from the view's application context, then hands over the request.
 * getRoundDisplayImg only builds options for callers to pass in.
 */
package com.welrenix.dududoctor.network;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * 4.x 图片加载 (Universal Image Loader): 首次使用时以默认配置初始化.
 */
public final class AsyncImageLoader {
    private AsyncImageLoader() {
    }

    /**
     * 加载网络图片, 加载中和失败时显示 defaultResId
     */
    public static void load(String url, ImageView imageView, int defaultResId) {
        // One defaultResId serves as the stub while loading, the image for an empty url and the
        // image on failure; results are cached in memory and on disc.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showStubImage(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId)
                .cacheInMemory().cacheOnDisc().build();
        load(url, imageView, options, null);
    }

    public static void load(String url, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        // Later calls see isInited true, so the default configuration is applied at most once, and
        // a configuration set earlier elsewhere is kept.
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(imageView.getContext().getApplicationContext()));
        }
        imageLoader.displayImage(url, imageView, options, listener);
    }

    /**
     * 圆角图片的显示选项, radius 单位px
     */
    public static DisplayImageOptions getRoundDisplayImg(int defaultResId, int radius) {
        return new DisplayImageOptions.Builder()
                .showStubImage(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId)
                .cacheInMemory().cacheOnDisc().displayer(new RoundedBitmapDisplayer(radius)).build();
    }
}
