/*
 * Holds a raw payment result string; after parseResult it also holds the status code, memo and
 * result text taken from PayResult.
 */
package com.welrenix.patient.entity;

import com.welrenix.dududoctor.ask.entity.PayResult;

/**
 * 支付宝的支付结果 "resultStatus={..};memo={..};result={..}"; parseResult 后 resultCode 为 resultStatus
 */
public class AlipayResult {

    /** 支付成功 */
    public static final int SUCCESS = 9000;

    public int resultCode;
    public String memo;
    public String result;

    private final String mRawResult;

    public AlipayResult(String rawResult) {
        mRawResult = rawResult;
    }

    public void parseResult() {
        PayResult payResult = new PayResult(mRawResult);
        try {
            // A status that Integer.parseInt rejects, including null, becomes 0, which never
            // equals SUCCESS.
            resultCode = Integer.parseInt(payResult.getResultStatus());
        } catch (NumberFormatException e) {
            resultCode = 0;
        }
        memo = payResult.getMemo();
        result = payResult.getResult();
    }
}
