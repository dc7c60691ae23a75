/*
 * Holds a width, height and default image resource for displaying an image, built with the nested
 * Builder, whose setters return the builder for chaining. Any value not set stays 0. The built
 * fields are public and can still be changed afterwards.
 */
package com.welrenix.dududoctor.utils;

public final class DisplayImageOptions {

    public int width;
    public int height;
    public int defaultImgRes;

    private DisplayImageOptions() {
    }

    private DisplayImageOptions(Builder builder) {
        width = builder.width;
        height = builder.height;
        defaultImgRes = builder.defaultImgRes;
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

        /**
         * The constructor copies the builder's current values, so later calls on the builder do
         * not change options already built.
         */
        public DisplayImageOptions build() {
            return new DisplayImageOptions(this);
        }
    }
}
