/*
 * URL validation and a blocking download-to-file helper. httpDownload streams the response body to
 * the given path and reports success as a boolean instead of throwing, closing both streams
 * itself.
 */
package com.welrenix.library.util;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 网络,URL等工具类
 */
public class HttpUtils {
	/**
	 * 看看所给url是否是合法的url，如果为空或者解析其host为空的返回false
	 */
	public static boolean isRightUrl(String url) {
		return !TextUtils.isEmpty(url) && (Uri.parse(url).getHost() != null);
	}

	/**
	 * 根据URL下载文件并保存到指定路径，成功返回true
	 *
	 * @param httpUrl
	 * @param saveFile 下载文件路径
	 */
	public static boolean httpDownload(String httpUrl, String saveFile) {
		boolean result = false;
		URL url;
		int byteread = 0; // 读取的字节数
		FileOutputStream out = null;
		InputStream inStream = null;
		try {
			url = new URL(httpUrl);
			File file = new File(saveFile);
			// The parent directory must already exist, or this throws IOException and the method
			// returns false.
			file.createNewFile();
			URLConnection conn = url.openConnection();
			inStream = conn.getInputStream();
			out = new FileOutputStream(saveFile);
			byte[] buffer = new byte[1204];
			int bytesum = 0;
			while ((byteread = inStream.read(buffer)) != -1) {
				bytesum += byteread;
				// Prints the running byte total to standard output for each chunk read.
				System.out.println(bytesum);
				out.write(buffer, 0, byteread);
			}
			// Reached only after reading to end of stream. On any IOException the result stays
			// false, and a partially written file is not deleted.
			result = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Each stream is closed in its own try, so a failure closing one still lets the other
			// close.
			if (null != inStream) {
				try {
					inStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (null != out) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				out = null;
			}
		}
		return result;
	}
}
