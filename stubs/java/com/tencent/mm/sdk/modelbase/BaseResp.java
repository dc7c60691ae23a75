/*
 * Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelbase.BaseResp: WeChat's answer, handed
 * to the app's IWXAPIEventHandler by IWXAPI.handleIntent (0 = ok, -2 = cancelled by the user).
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}
