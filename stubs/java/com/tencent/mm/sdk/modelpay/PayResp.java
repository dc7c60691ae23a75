/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelpay.PayResp: the answer to a PayReq,
 * handed to a WXPayEntryActivity of the app (the stand-in answers "cancelled" unless a test set
 * it paid, see WXAPIFactory.setAnswerPaid).
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
}
