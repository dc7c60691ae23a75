package ch.boye.httpclientandroidlib.entity.mime;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * Stand-in for httpclientandroidlib's multipart body builder. The app's only caller adds no
 * parts, so the body is a multipart/form-data body with its closing boundary alone.
 */
public class MultipartEntityBuilder {

    private MultipartEntityBuilder() {
    }

    public static MultipartEntityBuilder create() {
        return new MultipartEntityBuilder();
    }

    public HttpEntity build() {
        final String boundary = UUID.randomUUID().toString().replace("-", "");
        return new HttpEntity() {
            @Override
            public Header getContentType() {
                return new Header() {
                    @Override
                    public String getValue() {
                        return "multipart/form-data; boundary=" + boundary;
                    }
                };
            }

            @Override
            public void writeTo(OutputStream out) throws IOException {
                out.write(("--" + boundary + "--\r\n").getBytes(Charset.forName("US-ASCII")));
            }
        };
    }
}
