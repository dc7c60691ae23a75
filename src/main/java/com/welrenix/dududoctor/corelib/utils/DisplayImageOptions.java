/*
 * Carries the target width, height and placeholder image resource for image loading. Values are
 * set on Builder, whose setters each return the builder, and build() copies them into a new
 * instance; any value not set stays 0.
 */
package com.welrenix.dududoctor.corelib.utils;

/**
 * <br> Description 图片加载Option类
 */
public final class DisplayImageOptions {
    public int width;
    public int height;
    public int defaultImgRes;

    private DisplayImageOptions() {

    }

    private DisplayImageOptions(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.defaultImgRes = builder.defaultImgRes;
    }

    public static class Builder {
        private int width;
        private int height;
        private int defaultImgRes;

        public Builder setDefaultImgRes(int defaultImgRes) {
            this.defaultImgRes = defaultImgRes;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
