/*
 * Shows the daily brochure as a header row, with a "get" flag that reflects whether the current
 * user has read it. bindData first uses a cached JSON record to mark the brochure read, then
 * lazily inflates the row and sets its title and flag. It also picks a background colour from the
 * brochure id and wires two clicks: the title opens the brochure list page, and the detail area
 * opens the brochure detail behind a login check. cacheBrochureTagInfoByEvent writes that cache
 * record, and bindGetTagWithMsg re-applies it to the last bound brochure and refreshes the flag.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.entity.BrochureInfo;
import com.welrenix.dududoctor.ui.main.function.BrochureDetailFilterActivity;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class ItemBrochureHandler extends BaseHandler<BrochureInfo> {
    private BaseViewHolder itemBrochureHolder;
    private BrochureInfo brochureInfo;
    /**
     * The palette used for the background, chosen by brochure id modulo its length (5).
     */
    private static String[] bgColors = {
            "#FF9494",
            "#FF94CC",
            "#94BDFF",
            "#FFAF94",
            "#94D7FF"
    };

    public ItemBrochureHandler(Context context, SuperAdapter adapter, LayoutInflater inflater, ViewGroup container) {
        super(context, adapter, inflater, container);
    }

    private void initItemBrochure(LayoutInflater inflater, ViewGroup container) {
        if (itemBrochureHolder == null) {
            View itemBrochureView = inflater.inflate(R.layout.item_fun_brochure, container, false);
            itemBrochureHolder = new BaseViewHolder(itemBrochureView);
            adapter.addHeaderView(itemBrochureView);
            setTitleIconAndText(itemBrochureHolder, R.drawable.ic_fun_brochure, R.string.title_fun_item_brochure);
        }
    }

    @Override
    public void bindData(final BrochureInfo brochureInfo) {
        // check runs before the flag is drawn and may set IsRead to 1 on the passed object itself.
        // brochureInfo must not be null, because check reads its fields.
        this.brochureInfo = check(brochureInfo);
        initItemBrochure(inflater, container);
        itemBrochureHolder.setText(R.id.tv_desc, brochureInfo.Title);
        Logger.e("DEBUG", "\n[[<< new ------>>> === " + brochureInfo.DailyQuestionId + " , " + brochureInfo.IsRead);
        bindGetTagInner(brochureInfo);
        Logger.e("DEBUG", "]]>>------>>> \n");
        // The same colour is sent to the detail page through generateBrochureDetailUrl, so the row
        // and the page match.
        itemBrochureHolder.setBackgroundColor(R.id.section_brochure_detail,
                Color.parseColor(generateBrochureBgColor(brochureInfo.DailyQuestionId)));
        itemBrochureHolder.setOnClickListener(R.id.section_title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebpageActivity.toIntent(context, WebpageActivity.generateIntent(context, NetConfig.BusinessUrl.BROCHURE_LIST));
                UmengEventHandler.submitEvent(context, "MSCounselListClick");
            }
        });

        itemBrochureHolder.setOnClickListener(R.id.section_brochure_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = BrochureDetailFilterActivity.generateIntent(context,
                        brochureInfo.DailyQuestionId, generateBrochureDetailUrl(brochureInfo.DailyQuestionId));
                // Without a valid patient, the detail intent is handed to the login screen. The
                // click event, with the brochure title, is reported only when the page opens
                // directly.
                if (!LocalPrivateConfig.getInstance().getPatient().isValid())
                    CommonIntentUtils.startLoginActivity(context, intent);
                else {
                    WebpageActivity.toIntent(context, intent);
                    UmengEventHandler.submitEvent(context,
                            "MSDayCounselClick",
                            "CounselName", brochureInfo.Title);
                }
            }
        });
    }

    private BrochureInfo check(BrochureInfo brochureInfo) {
        BrochureCache bc = getCacheBrochureTagInfo();

        if (bc != null) {
            Logger.e("MMMM____",
                    "isread: " + brochureInfo.IsRead + " , userId: " + LocalPrivateConfig.getInstance().getPatient().UserId
                            + " , cacheUserId: " + bc.UserId + " , cacheBroId: " + bc.BrochureId + " , " + brochureInfo.DailyQuestionId
            );
        }
        // The cache marks the brochure read only when it holds the same user and the same
        // brochure. For example, a cache of user 7 and brochure 42 turns IsRead 0 into 1 for user
        // 7 viewing brochure 42, but not for user 8 or brochure 43.
        if (brochureInfo.IsRead != 1
                && bc != null
                && bc.UserId == LocalPrivateConfig.getInstance().getPatient().UserId
                && bc.BrochureId == brochureInfo.DailyQuestionId) {
            brochureInfo.IsRead = 1;
        }
        return brochureInfo;
    }

    public void bindGetTagWithMsg(int brochureId) {
        // Works on the brochure stored by bindData, so it is meant to be called after bindData.
        check(brochureInfo);
        bindGetTagInner(brochureInfo);
    }

    private void bindGetTagInner(BrochureInfo brochureInfo) {
        if (itemBrochureHolder != null && brochureInfo != null) {
            Logger.e("DEBUG", "------>>> bindGetTagInner: " + brochureInfo.IsRead);
            // The flag shows only for IsRead 0; any other value, including 1 set from the cache,
            // hides it.
            itemBrochureHolder.setVisibility(R.id.tv_flag_get, brochureInfo.IsRead == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Stored as JSON by Gson, so the field names UserId and BrochureId form the saved format.
     */
    final static class BrochureCache {
        public int UserId;
        public int BrochureId;

        public BrochureCache(int userId, int brochureId) {
            UserId = userId;
            BrochureId = brochureId;
        }
    }

    /**
     * Overwrites the single cache key, so only the most recent brochure and user pair is
     * remembered.
     */
    public static void cacheBrochureTagInfoByEvent(Context context, int brochureId) {
        BrochureCache bc = new BrochureCache(LocalPrivateConfig.getInstance().getPatient().UserId, brochureId);
        String json = new Gson().toJson(bc);
        LocalPublicConfig.getInstance().putString("cache__just_brochure_info", json);
    }

    private BrochureCache getCacheBrochureTagInfo() {
        String json = LocalPublicConfig.getInstance().getString("cache__just_brochure_info", null);
        BrochureCache bc = null;
        // A missing or empty value gives null, and check then leaves IsRead unchanged.
        if (!TextUtils.isEmpty(json)) {
            bc = new Gson().fromJson(json, BrochureCache.class);
        }
        return bc;
    }

    private static String generateBrochureBgColor(int dailyQuestionId) {
        //cycle through the colors by id
        int index = (dailyQuestionId % bgColors.length);
        return bgColors[index];
    }

    public static String generateBrochureDetailUrl(final int dailyQuestionId) {
        final String color = generateBrochureBgColor(dailyQuestionId);
        // For id 7 this appends "&dailyQuestionId=7&bgColor=94BDFF". substring(1) removes the
        // leading '#'.
        return NetConfig.BusinessUrl.BROCHURE_DETAIL
                + "&dailyQuestionId="
                + dailyQuestionId
                + "&bgColor="
                + color.substring(1);
    }

    @Override
    public void remove() {
        if (itemBrochureHolder != null) {
            adapter.removeHeaderView(itemBrochureHolder.itemView);
            itemBrochureHolder = null;
        }
    }
}
