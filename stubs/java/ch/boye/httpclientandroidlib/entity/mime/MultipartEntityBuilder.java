package ch.boye.httpclientandroidlib.entity.mime;

import ch.boye.httpclientandroidlib.Header;
import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.entity.ContentType;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for httpclientandroidlib's multipart body builder: a multipart/form-data body of the
 * text and file parts added, in order, then the closing boundary.
 */
public class MultipartEntityBuilder {

    private final List<Object[]> parts = new ArrayList<Object[]>();

    private MultipartEntityBuilder() {
    }

    public static MultipartEntityBuilder create() {
        return new MultipartEntityBuilder();
    }

    public MultipartEntityBuilder addTextBody(String name, String text, ContentType contentType) {
        parts.add(new Object[]{name, text, contentType});
        return this;
    }

    public MultipartEntityBuilder addBinaryBody(String name, File file) {
        parts.add(new Object[]{name, file, null});
        return this;
    }

    public HttpEntity build() {
        // The boundary is the 32 lowercase hex digits of a random UUID, not HttpClient's 30 to 40
        // random letters, digits, '-' and '_'.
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
                Charset ascii = Charset.forName("US-ASCII");
                for (Object[] part : parts) {
                    StringBuilder head = new StringBuilder("--").append(boundary)
                            .append("\r\nContent-Disposition: form-data; name=\"").append(part[0]).append('"');
                    if (part[1] instanceof File) {
                        head.append("; filename=\"").append(((File) part[1]).getName())
                                .append("\"\r\nContent-Type: application/octet-stream\r\n\r\n");
                        out.write(head.toString().getBytes(ascii));
                        InputStream in = new FileInputStream((File) part[1]);
                        try {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
                        } finally {
                            in.close();
                        }
                    } else {
                        ContentType type = (ContentType) part[2];
                        // A null content type falls back to text/plain in US-ASCII, and null text
                        // is written as "null". HttpClient's StringBody rejects both with
                        // IllegalArgumentException.
                        Charset charset = type == null || type.getCharset() == null ? ascii : type.getCharset();
                        head.append("\r\nContent-Type: ").append(type == null ? "text/plain" : type.toString()).append("\r\n\r\n");
                        out.write(head.toString().getBytes(charset));
                        out.write(String.valueOf(part[1]).getBytes(charset));
                    }
                    out.write("\r\n".getBytes(ascii));
                }
                out.write(("--" + boundary + "--\r\n").getBytes(Charset.forName("US-ASCII")));
            }
        };
    }
}
