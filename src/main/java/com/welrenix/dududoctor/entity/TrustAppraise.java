/*
 * Pairs an appraisal id with nested coupon details, which callers read directly from public
 * fields.
 */
package com.welrenix.dududoctor.entity;

public class TrustAppraise {
    public int TrustAppraiseId;
    public CouponInfo CouponConfig;

    public static class CouponInfo {
        /** 优惠券内容 */
        public String Content;
        /**优惠券码 */
        public String CouponNumber;
        /** 优惠券Url*/
        public String Url;
        /** 优惠券图片地址 */
        public String ImgUrl;
        /** 优惠金额 */
        public int InvitationMoney;
        /** 优惠券标题 */
        public String Title;
    }
}
