/*
 * Result of submitDoctorRating: the appraisal id plus a nested CouponInfo holding title, image,
 * text, coupon number, link and an int InvitationMoney.
 */
package com.welrenix.dududoctor.ask.entity;

public class TrustAppraise {
    public int TrustAppraiseId;
    public CouponInfo CouponConfig;

    public static class CouponInfo {
        public String Title;
        public String ImgUrl;
        public String Content;
        public String CouponNumber;
        public String Url;
        public int InvitationMoney;
    }
}
