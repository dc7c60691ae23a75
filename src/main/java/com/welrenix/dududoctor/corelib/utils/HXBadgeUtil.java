/*
 * Keeps two badge flags, one for conversations and one for customer service, as booleans in
 * LocalPrivateConfig under fixed keys. The save methods set a flag to true, the remove methods set
 * it to false, and the is methods read it, returning false when it was never written.
 */
package com.welrenix.dududoctor.corelib.utils;

import android.content.Context;

import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;

public class HXBadgeUtil {
    /**
     * Storage keys; if they are renamed, previously saved flags read as false.
     */
    private static final String TAG_BADGESTATE_CONVERSATION = "TAG_BADGESTATE_CONVERSATION";
    private static final String TAG_BADGESTATE_CUSTOMSERVICE = "TAG_BADGESTATE_CUSTOMSERVICE";

    private HXBadgeUtil() {
    }

    public static void saveConversationBadgeState(Context context) {
        LocalPrivateConfig.getInstance().putBool(TAG_BADGESTATE_CONVERSATION, true);
    }

    public static void saveCustomServiceBadgeState(Context context) {
        LocalPrivateConfig.getInstance().putBool(TAG_BADGESTATE_CUSTOMSERVICE, true);
    }

    public static void removeConversationBadgeState(Context context) {
        LocalPrivateConfig.getInstance().putBool(TAG_BADGESTATE_CONVERSATION, false);
    }

    public static void removeCustomServiceBadgeState(Context context) {
        LocalPrivateConfig.getInstance().putBool(TAG_BADGESTATE_CUSTOMSERVICE, false);
    }

    public static boolean isConversationShowBadge(Context context) {
        return LocalPrivateConfig.getInstance().getBool(TAG_BADGESTATE_CONVERSATION, false);
    }

    public static boolean isCustomServiceShowBadge(Context context) {
        return LocalPrivateConfig.getInstance().getBool(TAG_BADGESTATE_CUSTOMSERVICE, false);
    }
}
