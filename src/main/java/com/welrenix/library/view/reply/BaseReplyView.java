/*
 * Base layout for one reply row that implements IReplyView with an empty setData and gives
 * subclasses helpers for the shown time, image lists and recording state. getImageUrlFromCursor
 * collects the image urls of a set of replies in key order, and getImageUrlIndex finds one url's
 * position in that array, so a row can locate its image among all the images collected.
 */
package com.welrenix.library.view.reply;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.dududoctor.corelib.entity.Reply;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.dududoctor.corelib.utils.RecordUtils;
import com.welrenix.library.util.ReplyTimeUtils;

import java.text.ParseException;
import java.util.ArrayList;

public class BaseReplyView extends LinearLayout implements IReplyView{
    public BaseReplyView(Context context) {
        super(context);
    }


    public BaseReplyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setData(Reply reply, Question question, Cursor cursor) {

    }

    /**
     * 进行时间转换，转换失败时返回原始时间
     */
    protected String getReplyTime(Reply reply) {
        // Stays empty when the reply is not flagged to show its time.
        String result = "";
        if (reply.IsShowTime == 1) {
            try {
                result = ReplyTimeUtils.getRightTime(reply.CreateTime);
            } catch (ParseException e) {
                e.printStackTrace();
                // On a parse failure the raw CreateTime string is shown instead.
                result = reply.CreateTime;
            }
        }
        return result;
    }

    protected int getImageUrlIndex(String[] urls, String currentURL) {
        // Counts the urls before the first equal one. If none matches, the result equals
        // urls.length, for example 3 for a three-url array. Every url in the array must be
        // non-null, since equals is called on it.
        int result = 0;
        for (String url : urls) {
            if (url.equals(currentURL)) {
                break;
            }
            result ++;
        }
        return result;
    }

    protected String[] getImageUrlFromCursor(SparseArray<Reply> replyArray) {
        ArrayList<String> imgArray = new ArrayList<String>();
        String tempimageurl = null;
        final int size = replyArray.size();
        // SparseArray keeps its keys sorted ascending, so urls come out in key order. Replies
        // without image info are skipped, so array positions need not match the keys.
        for (int i = 0; i < size; ++i) {
            int key = replyArray.keyAt(i);
            // get the object by the key.
             Reply reply = replyArray.get(key);
            if (reply != null && !TextUtils.isEmpty(reply.ImgInfo)) {
                tempimageurl = ImageUtils.getRightImgUrl(reply.ImgInfo);
                imgArray.add(tempimageurl);
            }
        }
        return imgArray.toArray(new String[imgArray.size()]);
    }

    /**
     * 是否正正在录制语音
     */
    protected boolean isRecordingAudio() {
        // Reads a static flag shared across the app, not any state of this view.
        return RecordUtils.mIsRecording;
    }


}
