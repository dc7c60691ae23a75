/*
 * Two HTTP helpers: a URL check, and a download that streams a response body straight into a file.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class HttpUtils {
    /**
     * 通过图片url判断是否合乎规则
     *
     * @param url
     * @return
     */
    public static boolean isRightUrl(String url) {
        return (!TextUtils.isEmpty(url) && Uri.parse(url).getHost() != null);
    }

    public static boolean httpDownload(String httpUrl, String saveFile) {
        int bytesum = 0;
        int byteread = 0;
        URL url;
        boolean isRight = false;
        FileOutputStream fs = null;
        InputStream inStream = null;
        try {
            url = new URL(httpUrl);
            URLConnection conn = url.openConnection();
            inStream = conn.getInputStream();
            // createNewFile keeps any file already at saveFile, and FileOutputStream then
            // truncates it.
            new File(saveFile).createNewFile();
            fs = new FileOutputStream(saveFile);
            byte[] buffer = new byte[1204];
            while ((byteread = inStream.read(buffer)) != -1) {
                bytesum += byteread;
                fs.write(buffer, 0, byteread);
            }
            // Reached only after the stream ends, so a partial copy never returns true.
            isRight = true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("DEBUG", "path: " + saveFile);
            // On any failure the partial file is removed, so a false result leaves no file at
            // saveFile.
            File file = new File(saveFile);
            if (file.exists()) {
                file.delete();
            }
        } finally {
            // Both streams are closed whatever happened, each in its own try so that a failing
            // close does not skip the other.
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isRight;
    }
}
