/*
 * Splits the raw text on ";" and fills each field from the part whose start matches its key. A
 * missing part leaves that field null.
 */
package com.welrenix.dududoctor.ask.entity;

import android.text.TextUtils;

/**
 * Alipay's answer "resultStatus={..};memo={..};result={..}" split into its three values.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // Null or empty raw text leaves all three getters returning null.
        if (TextUtils.isEmpty(rawResult)) return;
        for (String part : rawResult.split(";")) {
            // "resultStatus" is tested before "result" because a resultStatus part also starts
            // with "result" and would otherwise land in the wrong field.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String content, String key) {
        String prefix = key + "={";
        // Takes the text between "key={" and the last "}". For example, "memo={ok}" gives "ok",
        // and any braces inside the value are kept.
        return content.substring(content.indexOf(prefix) + prefix.length(), content.lastIndexOf("}"));
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
