package ch.boye.httpclientandroidlib;

/**
 * Stand-in for httpclientandroidlib's (Apache HttpClient's) header.
 */
public interface Header {
    String getValue();
}
