/*
 * Keeps two persisted on/off badge flags in LocalConfig, one for doctor conversations and one for
 * customer service. The save methods write true and the remove methods write false. The is methods
 * read the flag with a default of false, so a flag never written means no badge. HXHelper sets the
 * flags when a notification id is chosen for an incoming message.
 */
package com.welrenix.huanxin;

import com.welrenix.dududoctor.common.LocalConfig;

public class HXBadgeUtil {
    /**
     * Fixed LocalConfig keys; changing them loses any badge state already stored under the old
     * key.
     */
    private static final String TAG_BADGESTATE_CONVERSATION = "TAG_BADGESTATE_CONVERSATION";
    private static final String TAG_BADGESTATE_CUSTOMSERVICE = "TAG_BADGESTATE_CUSTOMSERVICE";

    private HXBadgeUtil() {}

    /**
     * 保存环信回话Badge状态
     */
    public static void saveConversationBadgeState() {
        LocalConfig.putBool(TAG_BADGESTATE_CONVERSATION, true);// 保存Badge状态
    }

    /**
     * 保存客服回话Badge状态
     */
    public static void saveCustomServiceBadgeState() {
        LocalConfig.putBool(TAG_BADGESTATE_CUSTOMSERVICE, true);// 保存Badge状态
    }

    /**
     * 删除环信回话Badge状态
     */
    public static void removeConversationBadgeState() {
        LocalConfig.putBool(TAG_BADGESTATE_CONVERSATION, false);// 删除Badge状态
    }

    /**
     * 删除客服回话Badge状态
     */
    public static void removeCustomServiceBadgeState() {
        LocalConfig.putBool(TAG_BADGESTATE_CUSTOMSERVICE, false);// 删除Badge状态
    }

    /**
     * 判断环信回话Badge是否显示
     */
    public static boolean isConversationShowBadge() {
        // Reads false both when the flag was removed and when it was never saved.
        return LocalConfig.getBool(TAG_BADGESTATE_CONVERSATION, false);
    }

    /**
     * 判断客服回话Badge是否显示
     */
    public static boolean isCustomServiceShowBadge() {
        return LocalConfig.getBool(TAG_BADGESTATE_CUSTOMSERVICE, false);
    }
}
