/*
 * Holds width, height and a placeholder resource for displaying an image, assembled through a
 * chained Builder where any value left unset stays 0. The fields are public and non-final, so
 * readers use them directly.
 */
package com.welrenix.library.util;

/**
 * 显示图片的一些参数
 */
public final class DisplayImageOptions {

    public int width;
    public int height;
    public int defaultImgRes;

    private DisplayImageOptions(){}

    /**
     * Copies the builder's values at build time, so later builder changes do not reach instances
     * already built.
     */
    private DisplayImageOptions(Builder builder) {
        this.width = builder.width;
        this.height = builder.height;
        this.defaultImgRes = builder.defaultImgRes;
    }

    /**
     * Builder for {@link DisplayImageOptions}
     *
     * @see DisplayImageOptions
     */
    public static class Builder {

        private int defaultImgRes;
        private int width;
        private int height;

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

        /**
         * Each call makes a new instance, so one builder can produce several.
         */
        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }

}
