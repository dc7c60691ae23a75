/*
 * Gson-mapped request envelope pairing a Header from com.welrenix.library.entity, not the one in
 * this package, with a Body2; the no-arg constructor leaves both null.
 */
package com.welrenix.dududoctor.entity.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import com.welrenix.library.entity.Header;

import java.io.Serializable;

/** 最大层的消息体 ,如：{@value "{"Header": {...}, "Body": {...}}"} */
public class HttpMessage2 implements Serializable {
    @Expose
    @SerializedName("Header")
    public Header Header;
    @Expose
    @SerializedName("Body")
    public Body2 Body;


    public HttpMessage2() {
    }

    public HttpMessage2(Header header, Body2 body) {
        Header = header;
        Body = body;
    }
}
