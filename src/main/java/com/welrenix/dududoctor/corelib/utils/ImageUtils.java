/*
 * Loads, orients, scales and encodes pictures. File and resource loads take two passes: a
 * bounds-only decode feeds calculateInSampleSize, then the real decode uses that power-of-two
 * factor, and file loads are rotated by the EXIF angle. compressBitmap and
 * getRoundedBitmapFromPath build on this, then re-encode as JPEG or draw into a new bitmap.
 * getRightImgUrl and getRightImgTag unwrap fields that arrive as plain text or JSON.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

/**
 * 图片处理
 */
public class ImageUtils {
    /**
     * 压缩后图片的最长边
     */
    private static final int COMPRESS_MAX_SIDE = 1280;

    /**
     * 按颜色状态列表着色的图标
     */
    public static Drawable generateTintDrawable(Context context, int drawableResId, int colorStateListResId) {
        // mutate gives this drawable its own state, so tinting it does not change other drawables
        // loaded from the same resource.
        Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, drawableResId).mutate());
        DrawableCompat.setTintList(drawable, ContextCompat.getColorStateList(context, colorStateListResId));
        return drawable;
    }

    /**
     * 读取照片EXIF中的旋转角度
     */
    public static int readPictureDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // A missing tag reads as normal; flipped and transposed orientations also land
                // here and count as 0.
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotaingImageView(int degree, Bitmap bitmap) {
        // With 0 degrees or no bitmap, the same object comes back and nothing is copied.
        if (degree == 0 || bitmap == null) return bitmap;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // createBitmap returns a new bitmap, and the source is left for the caller to handle.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * JPEG 数据
     */
    public static byte[] getBytes(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    public static String getBase64(Bitmap bitmap) {
        return Base64.encodeToString(getBytes(bitmap), Base64.NO_WRAP);
    }

    /**
     * 按需要的尺寸采样读取并按角度旋转, reqWidth/reqHeight 为0时不缩放
     */
    public static Bitmap getBitmapFromPath(String path, int degree, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        // A file that can't be decoded gives null, which rotaingImageView passes through
        // unchanged.
        return rotaingImageView(degree, BitmapFactory.decodeFile(path, options));
    }

    /**
     * 3.x 的形式: 按尺寸采样读取, 不旋转 (调用方自己按 readPictureDegree 旋转)
     */
    public static Bitmap getBitmapFromPath(String path, int reqWidth, int reqHeight) {
        return getBitmapFromPath(path, 0, reqWidth, reqHeight);
    }

    /**
     * 按需要的尺寸采样读取图片资源
     */
    public static Bitmap getBitmapFromPath(Context context, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resId, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(context.getResources(), resId, options);
    }

    /**
     * 3.x 回复中的图片信息: 地址本身, 或 ["地址"], 或 {"original_pic":"地址"}
     */
    public static String getRightImgUrl(String imgInfo) {
        // null and "" are returned as given.
        if (TextUtils.isEmpty(imgInfo)) {
            return imgInfo;
        }
        try {
            String value = imgInfo.trim();
            if (value.startsWith("[")) {
                // For example, '["a.jpg"]' gives "a.jpg", and an empty array gives "".
                return new JSONArray(value).optString(0);
            }
            if (value.startsWith("{")) {
                return new JSONObject(value).optString("original_pic");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Plain addresses and malformed JSON both fall back to the original, untrimmed text.
        return imgInfo;
    }

    /**
     * 3.x 回复中的图片标签: 标签本身, 或 ["标签"]; 无标签时为 ""
     */
    public static String getRightImgTag(String imgTag) {
        // The literal text "null" is treated as no tag.
        if (TextUtils.isEmpty(imgTag) || "null".equals(imgTag)) {
            return "";
        }
        String value = imgTag.trim();
        if (value.startsWith("[")) {
            try {
                return new JSONArray(value).optString(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    /**
     * 缩放裁剪到 width x height 的圆角图
     */
    public static Bitmap getRoundedBitmapFromPath(String path, int width, int height, float corner) {
        // The same width and height guide sampling and also set the output size.
        Bitmap src = getBitmapFromPath(path, readPictureDegree(path), width, height);
        if (src == null) return null;
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Taking the larger ratio fills the whole target and crops what overflows. For example, a
        // 400x300 source into 200x200 scales by 0.667 to about 267x200, then shifts left by about
        // 33 px to centre it.
        float scale = Math.max(width / (float) src.getWidth(), height / (float) src.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - src.getWidth() * scale) / 2, (height - src.getHeight() * scale) / 2);
        BitmapShader shader = new BitmapShader(src, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        shader.setLocalMatrix(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(shader);
        // The output is ARGB_8888, so the area outside the rounded corners stays transparent.
        new Canvas(output).drawRoundRect(new RectF(0, 0, width, height), corner, corner, paint);
        return output;
    }

    /**
     * 压缩 (最长边不超过1280, JPEG) 到缓存目录, 返回新文件路径; 读取失败时返回原路径
     */
    public static String compressBitmap(String path) {
        // For example, a 4000x3000 photo decodes here at sample size 2, giving 2000x1500.
        Bitmap bitmap = getBitmapFromPath(path, readPictureDegree(path), COMPRESS_MAX_SIDE, COMPRESS_MAX_SIDE);
        if (bitmap == null) return path;
        int maxSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Continuing the example, 2000 exceeds 1280, so a scale of 0.64 gives 1280x960. Math.max
        // keeps each side at least 1 px.
        if (maxSide > COMPRESS_MAX_SIDE) {
            float scale = COMPRESS_MAX_SIDE / (float) maxSide;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)), Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        // The file name is the MD5 of the source path, so compressing the same path again
        // overwrites the same file.
        File out = new File(System.getProperty("java.io.tmpdir"), MD5Utils.md5(path) + ".jpg");
        // If writing fails, the caller gets the original path back.
        return FileUtils.copyFile(getBytes(bitmap), out.getPath()) ? out.getPath() : path;
    }

    /**
     * 3.x 的形式: 采样到 reqWidth x reqHeight 并按 quality 压成 JPEG, 返回它的 Base64 文本 (3.x 协议传图片的形式, 如回复的图片); 读取失败时返回 null
     */
    public static String compressBitmap(String path, int reqWidth, int reqHeight, int quality) {
        // Unlike the single-argument form, no scaling follows sampling, so the bitmap can stay
        // larger than reqWidth x reqHeight.
        Bitmap bitmap = getBitmapFromPath(path, readPictureDegree(path), reqWidth, reqHeight);
        if (bitmap == null) return null;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 3.x 的头部背景: 资源图缩放后居中裁剪成 width x height
     */
    public static Bitmap cutPicture(Context context, int resId, int width, int height) {
        Bitmap src = getBitmapFromPath(context, resId, width, height);
        // With a non-positive target size, the sampled source is returned uncropped.
        if (src == null || width <= 0 || height <= 0) return src;
        float scale = Math.max(width / (float) src.getWidth(), height / (float) src.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - src.getWidth() * scale) / 2, (height - src.getHeight() * scale) / 2);
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(output).drawBitmap(src, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }

    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        // A zero or negative size on either axis turns sampling off.
        if (reqWidth <= 0 || reqHeight <= 0) return inSampleSize;
        // Doubles while both halved sides still meet the request, so the decode never falls below
        // it. For example, 4000x3000 against 1280x1280 stops at 2, because 4000/4 = 1000 is too
        // small.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }
}
