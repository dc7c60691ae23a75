/*
 * Event-bus message carrying the result of a favourite toggle. The three KEY constants name the
 * URL query parameters that BaseWebpageActivity.finish reads to fill type, business ID and index
 * before posting it.
 */
package com.welrenix.dududoctor.corelib.webpage;

/**
 * 收藏事件
 */
public class OnFavoriteActionEvent
{
    public static final String KEY_TYPE = "transfer_keyType";
    public static final String KEY_INDEX = "transfer_index";
    public static final String KEY_BUSINESS_ID = "transfer_keyBusinessId";
    /**
     * 事件类型
     */
    public String type;
    /**
     * 业务ID
     */
    public int businessId;
    /**
     * 位置
     */
    public int index;
    /**
     * 收藏状态， true：收藏， false：取消收藏
     */
    public boolean favoriteStatus;

    public OnFavoriteActionEvent(String type, int businessId, int index, boolean favoriteStatus)
    {
        this.type = type;
        this.businessId = businessId;
        this.index = index;
        this.favoriteStatus = favoriteStatus;
    }
}
