/*
 * Shows the class quiz as a web page and reacts when the page reports that it is finished.
 * intent2Here builds the quiz URL from the user id, class id and video order, and also stores them
 * as intent extras. onClientCallback matches page messages without regard to case and passes the
 * completion payload to onTestCompleted. That method either opens the note editor or broadcasts
 * the score through EventBus.
 */
package com.welrenix.dududoctor.ui.main.microclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.common.Config;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.entity.SmartClassVideo;

import de.greenrobot.event.EventBus;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SmartClassTestActivity extends WebpageActivity {

    public static void intent2Here(Context context, int smartClassId, int userId, int videoOrder, String noteSetContent) {
        HashMap<String, String> params = new HashMap<>();
        // The URL parameters are built as strings with "" +, while the intent extras stay ints so
        // onTestCompleted can read them back.
        params.put("UserId", ""+userId);
        params.put("SmartClassId", ""+smartClassId);
        params.put("VideoOrder", ""+videoOrder);

        Intent intent = new Intent(context, SmartClassTestActivity.class);
        intent.putExtra("UserId", userId);
        intent.putExtra("SmartClassId", smartClassId);
        intent.putExtra("VideoOrder", videoOrder);
        intent.putExtra("NoteSetContent", noteSetContent);

        intent.putExtra("url", Config.generateSmartClassTestUrl(params));
        context.startActivity(intent);
    }

    @Override
    public void onClientCallback(String methodName, HashMap<String, String> param, String originParam) {
        if(TextUtils.isEmpty(methodName)) {
            return;
        }
        // Page messages that arrive while offline are dropped.
        if(!isNetworkConnected()) {
            return;
        }

        String method = methodName.toLowerCase();
        // Both sides are lower-cased, so the page may send the name in any case.
        if("onTestCompleted".toLowerCase().equals(method)) {
            onTestCompleted(originParam);
        }

    }

    private void onTestCompleted(String stringParam) {
        try {
            JSONObject jsonObject = new JSONObject(stringParam);
            String rate = jsonObject.getString("CorrectRate");
            if (!TextUtils.isEmpty(rate)) {
                // Cuts the text at the first percent sign. For example, "85.5%" becomes "85.5",
                // and the cast below truncates it to 85.
                int index = rate.indexOf("%");
                if (-1 != index) {
                    rate = rate.substring(0, index);
                }
            }
            // A rate that is empty or not a number throws NumberFormatException, which is caught
            // below, so nothing is opened or posted.
            final int CorrectRate = (int) Double.parseDouble(rate);
            Intent arg = getIntent();
            int SmartClassId = arg.getIntExtra("SmartClassId", 0);
            int VideoOrder = arg.getIntExtra("VideoOrder", 0);
            String NoteSetContent = arg.getStringExtra("NoteSetContent");

            // Any non-zero value opens the note editor for module 1. The video order serves as the
            // sub id and the stored prompt is passed along. This page then closes and the rate
            // goes unused.
            boolean isNeedToComment = jsonObject.getInt("IsNeedToComment") != 0;
            if (isNeedToComment) {
                SingleFragmentOfResizeActivity.openPage2(this,
                        SingleFragmentOfResizeActivity.class, SmartClassCommentEditFragment.class,
                        SmartClassCommentEditFragment.newArguments(SmartClassId, VideoOrder, 1, NoteSetContent));
                finish();
            } else {
                // Otherwise the page stays open and the truncated rate is posted together with the
                // video order.
                SmartClassVideo video = new SmartClassVideo();
                video.VideoOrder = VideoOrder;
                video.Probability = CorrectRate;
                EventBus.getDefault().post(new OnSmartClassTestResultEvent(video));
            }
        } catch (JSONException e) {
            // A missing key or a malformed payload is only logged.
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    public static class OnSmartClassTestResultEvent {
        public SmartClassVideo smartClassVideo;

        public OnSmartClassTestResultEvent(SmartClassVideo smartClassVideo) {
            this.smartClassVideo = smartClassVideo;
        }
    }

}
