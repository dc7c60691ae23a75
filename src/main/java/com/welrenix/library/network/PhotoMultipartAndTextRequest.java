/*
 * Volley string request that POSTs a multipart body built with the httpclientandroidlib
 * MultipartEntityBuilder and returns the response as text.
 */
package com.welrenix.library.network;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.entity.mime.MultipartEntityBuilder;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.welrenix.library.entity.RequestMultipartParam;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class PhotoMultipartAndTextRequest extends StringRequest  {
	HttpEntity httpentity = null;
	MultipartEntityBuilder entityBuilder = null;

	public PhotoMultipartAndTextRequest(RequestMultipartParam reqParam,
			Response.Listener<String> listener, Response.ErrorListener errorListener) {
		super(Request.Method.POST, reqParam.mRequestUrl, listener,
				errorListener);

		entityBuilder = generateMultipartEntityBuilder(reqParam);
		// Allows 10000 ms per attempt with 0 retries, so a slow upload fails after one try instead
		// of being sent again.
		setRetryPolicy(new DefaultRetryPolicy(
				10000, 0,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
	}

	private MultipartEntityBuilder generateMultipartEntityBuilder(
			RequestMultipartParam reqParam) {

		MultipartEntityBuilder entityBuilder = MultipartEntityBuilder.create();

		return entityBuilder;
	}


	@Override
	public String getBodyContentType() {
		// httpentity is assigned only inside getBody, so this reports the content type, boundary
		// included, of the entity built there.
		String contentType = httpentity.getContentType().getValue();

		return contentType;
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		try {
			// The entity is rebuilt on each call. A write error is only logged, and whatever bytes
			// were written are still returned.
			httpentity = entityBuilder.build();
			httpentity.writeTo(bos);
		} catch (IOException e) {
			VolleyLog.e("IOException writing to ByteArrayOutputStream");
		}

		return bos.toByteArray();
	}
}
