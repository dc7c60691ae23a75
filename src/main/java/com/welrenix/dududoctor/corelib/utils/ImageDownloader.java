/*
 * Fetches images over HTTP into memory and then either decodes them to a Bitmap or re-encodes them
 * into a file. getImage does the GET and readStream drains the body; downloadImageFromUrl and
 * getBitmap build on it, and convertUrlToFileName gives a local path inside the app's external
 * pictures folder, which the constructor looks up.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageDownloader {
    /**
     * Description 下载图片回调
     */
    public interface OnImageDownloadListener {
        void onImageDownload(String filePath);
    }

    private String savedDic;
    public ImageDownloader(Context context) {
        // getExternalFilesDir can return null when external storage is unavailable; savedDic then
        // stays null and convertUrlToFileName returns null.
        File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (file != null) {
            savedDic = file.getAbsolutePath();
        }
    }

    public boolean downloadImageFromUrl(String savedPath, String imageUrl) {
        byte[] data;
        Bitmap bitmap;
        BufferedOutputStream bos = null;
        boolean isDownload = false;
        try {
            data = getImage(imageUrl);
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            File myCaptureFile = new File(savedPath);
            bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
            // The image is re-encoded as JPEG at quality 80 whatever its source format; any
            // exception while fetching, decoding or writing is caught and leaves the result false.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
            isDownload = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return isDownload;
    }

    public byte[] getImage(String path) throws Exception {
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5 * 1000);
        conn.setRequestMethod("GET");
        InputStream inStream = conn.getInputStream();//通过输入流获取图片数据
        // Only a 200 response is read; any other code that reaches this point returns null.
        if (conn.getResponseCode() == 200) {
            byte[] data = readStream(inStream);//得到图片的二进制数据
            return data;
        }

        return null;
    }

    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = 0;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        // This also closes the caller's stream, so it cannot be read again afterwards.
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * 下载图片
     *
     * @param filePath 图片URL
     */
    public Bitmap getBitmap(String filePath) {
        byte[] data;
        Bitmap bitmap = null;
        try {
            data = getImage(filePath);
            // A null body from getImage, or any exception, yields null; decodeByteArray also
            // returns null for bytes it cannot decode.
            if (data != null) {
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 将URL地址转换成本地地址
     */
    public String convertUrlToFileName(String url) {
        // The name is the URL's hashCode, which can be negative, as in "-1234.png"; URLs with the
        // same hashCode share one file.
        return TextUtils.isEmpty(savedDic) ? null : savedDic + "/" + url.hashCode() + ".png";
    }
}
