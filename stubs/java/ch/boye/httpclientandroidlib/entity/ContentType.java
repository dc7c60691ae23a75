package ch.boye.httpclientandroidlib.entity;

import java.nio.charset.Charset;

/**
 * Stand-in for httpclientandroidlib's content type: a MIME type and its charset.
 */
public final class ContentType {

    private final String mimeType;
    private final Charset charset;

    private ContentType(String mimeType, Charset charset) {
        this.mimeType = mimeType;
        this.charset = charset;
    }

    /**
     * The MIME type is taken as given. HttpClient's create rejects a blank MIME type and
     * lowercases it.
     */
    public static ContentType create(String mimeType, Charset charset) {
        return new ContentType(mimeType, charset);
    }

    public Charset getCharset() {
        return charset;
    }

    @Override
    public String toString() {
        return charset == null ? mimeType : mimeType + "; charset=" + charset.name();
    }
}
