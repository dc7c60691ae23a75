/*
 * A Volley POST request that sends a multipart form built from a RequestMultipartParam and hands
 * the response body, decoded as text, to the listener. The entity is built once in the
 * constructor, and both getBodyContentType and getBody read from it, so the boundary in the header
 * matches the one in the body.
 */
package com.welrenix.library.network;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.entity.ContentType;
import ch.boye.httpclientandroidlib.entity.mime.MultipartEntityBuilder;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.welrenix.library.entity.RequestMultipartParam;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Map;

/**
 * 上传文件请求(httpUpload.php): 文本部分 "Action" 与 mTextMap 的各项; 图片 mImgsPath 为
 * "Image1..N", 其标签 mImgTags 为 "ImageTag1..N"; mImgMap 与 mFilsMap 的文件以各自的键为名
 */
public class MultipartRequest extends Request<String> {

	private final Response.Listener<String> mListener;
	private final HttpEntity mHttpEntity;

	public MultipartRequest(RequestMultipartParam reqParam,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Request.Method.POST, reqParam.mRequestUrl, errorListener);
		mListener = listener;
		mHttpEntity = generateMultipartEntityBuilder(reqParam).build();
		// 上传较慢, 与文本请求一样不重试
		setRetryPolicy(new DefaultRetryPolicy(30000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		setShouldCache(false);
	}

	private MultipartEntityBuilder generateMultipartEntityBuilder(RequestMultipartParam reqParam) {
		// Every text part is UTF-8 plain text, so non-ASCII values keep their characters.
		ContentType text = ContentType.create("text/plain", Charset.forName("UTF-8"));
		MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();
		entityBuilder.addTextBody("Action", reqParam.mAction, text);
		if (reqParam.mTextMap != null) {
			for (Map.Entry<String, String> entry : reqParam.mTextMap.entrySet()) {
				// String.valueOf turns a null value into the text null.
				entityBuilder.addTextBody(entry.getKey(), String.valueOf(entry.getValue()), text);
			}
		}
		if (reqParam.mImgsPath != null) {
			// Part names come from the array position, not from a running count: paths {a, null,
			// c} give Image1 and Image3.
			for (int i = 0; i < reqParam.mImgsPath.length; i++) {
				// the editor's arrays end with the empty add-photo slot
				if (reqParam.mImgsPath[i] == null) continue;
				entityBuilder.addBinaryBody("Image" + (i + 1), new File(reqParam.mImgsPath[i]));
				// A tag is sent only when the tag array reaches this index and the entry is not
				// null; a shorter tag array leaves the later images untagged.
				if (reqParam.mImgTags != null && i < reqParam.mImgTags.length && reqParam.mImgTags[i] != null) {
					entityBuilder.addTextBody("ImageTag" + (i + 1), reqParam.mImgTags[i], text);
				}
			}
		}
		// Map keys become part names, and the values are read as file paths.
		addFiles(entityBuilder, reqParam.mImgMap);
		addFiles(entityBuilder, reqParam.mFilsMap);
		return entityBuilder;
	}

	private static void addFiles(MultipartEntityBuilder entityBuilder, Map<String, String> files) {
		if (files == null) return;
		for (Map.Entry<String, String> entry : files.entrySet()) {
			entityBuilder.addBinaryBody(entry.getKey(), new File(entry.getValue()));
		}
	}

	@Override
	public String getBodyContentType() {
		// For multipart, this value carries the boundary, so it must come from the same entity as
		// the body.
		return mHttpEntity.getContentType().getValue();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		// The whole entity, files included, is written into memory before it is sent.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			mHttpEntity.writeTo(bos);
		} catch (IOException e) {
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
		}
		return bos.toByteArray();
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		String parsed;
		try {
			// The charset comes from the Content-Type header, with Volley's default when the
			// header names none; an unknown charset falls back to the platform default below.
			parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
	}

	@Override
	protected void deliverResponse(String response) {
		// Volley calls this on its delivery thread, which is the main thread by default.
		mListener.onResponse(response);
	}
}
