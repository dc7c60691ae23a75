/*
 * Shows a promotional pop-up dialog for an ActivityResponse: an image loaded from PopupUrl, plus a
 * close button. newInstance hands out one shared, lazily created controller, and setUp delegates
 * to show. show logs an event, sizes a centered dialog and attaches one click listener to both
 * views. Tapping the image logs a second event and opens JumpUrl in a web page activity, going
 * through login first when the response requires it and no valid patient is stored. Either click
 * dismisses the dialog.
 */
package com.welrenix.dududoctor.ui.main;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.BaseDialog;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.utils.ViewInject;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.entity.ActivityResponse;

import java.util.List;

/**
 * activity 处理
 */

public class ActivityController {
    /**
     * Created on the first newInstance call and reused afterwards.
     */
    private static ActivityController instance;

    private ActivityController() {

    }

    /**
     * Synchronized so concurrent first calls cannot create two controllers. Every later call
     * returns the same object.
     */
    public static synchronized ActivityController newInstance() {
        if (instance == null) {
            instance = new ActivityController();
        }
        return instance;
    }

    public void setUp(Context context,final ActivityResponse activityResponse) {
        show(context,activityResponse);

    }

    /**
     * 展示activity响应图片
     */
    private void show(final Context context,final ActivityResponse activityResponse) {
        UmengEventHandler.submitEvent(context, "PopActivities");
        int width, height;
        int[] pxs = UIUtils.getScreenSize(context);
        // Leaves a margin of 100dp on each axis. For example, if dip2Px gives 300 px, a 1080x1920
        // screen yields a 780x1620 dialog.
        width = pxs[0] - UIUtils.dip2Px(context, 100);
        height = pxs[1] - UIUtils.dip2Px(context, 100);
        final BaseDialog dialog = new BaseDialog(context, Gravity.CENTER, width, height, R.style.DialogAnimationToBottom, true) {

            @Override
            public int setContentView() {
                return R.layout.dialog_activity;
            }

            @Override
            public List<Integer> setGoneViewList() {
                return null;
            }
        };
        // Views come from dialog.layoutView, so the dialog must be constructed before these
        // lookups.
        ImageButton ibClose = (ImageButton) ViewInject.findView(R.id.ib_close,dialog.layoutView);
        ImageView imageView = (ImageView) ViewInject.findView(R.id.iv_ad_tips,dialog.layoutView);
        View.OnClickListener listener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the image navigates. A click on the close button falls straight through to
                // dismissal.
                if(v.getId() == R.id.iv_ad_tips){
                    UmengEventHandler.submitEvent(context,"ActivityOfPop");
                    // LoginStatus 1 marks a page that needs login, and that flag is also passed
                    // into the web page intent.
                    Intent intent = WebpageActivity.generateIntent(context, null, activityResponse.JumpUrl, activityResponse.LoginStatus == 1, false);
                    // Without a valid stored patient, the built intent is handed to the login
                    // starter instead of being launched directly.
                    if(!LocalPrivateConfig.getInstance().getPatient().isValid() && activityResponse.LoginStatus == 1){
                        CommonIntentUtils.startLoginActivity(context,intent);
                    }else {
                        context.startActivity(intent);
                    }
                }
                // Runs for both views, so any click closes the pop-up.
                dialog.dialog.dismiss();
            }
        };
        ibClose.setOnClickListener(listener);
        imageView.setOnClickListener(listener);
        // The image request starts only after both listeners are attached, with the transparent
        // drawable as the third argument.
        ImageLoader.newInstance(context).load(imageView,activityResponse.PopupUrl,R.drawable.transparent);
       
    }

}
