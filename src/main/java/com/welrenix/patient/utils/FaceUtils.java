/*
 * Maps emoji codes of the form "[number]" to drawable resources and turns text that contains them
 * into a SpannableString with image spans. One lazily created shared instance holds the code list
 * built from the resource table, and the emoji panel reads that list. Conversion scans the text
 * with a regex and replaces only codes that fall inside the table's range.
 */
package com.welrenix.patient.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.welrenix.patient.R;
import com.welrenix.patient.entity.EmojiItem;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情：文字中的表情码"[100]"…"[113]"显示为表情图片
 */
public class FaceUtils {
    private static final Pattern FACE_CODE = Pattern.compile("\\[(\\d+)\\]");
    private static final int[] EMOJI_RES = {R.drawable.emoji_100, R.drawable.emoji_101, R.drawable.emoji_102,
            R.drawable.emoji_103, R.drawable.emoji_104, R.drawable.emoji_105, R.drawable.emoji_106,
            R.drawable.emoji_107, R.drawable.emoji_108, R.drawable.emoji_109, R.drawable.emoji_110,
            R.drawable.emoji_111, R.drawable.emoji_112, R.drawable.emoji_113};
    private static final int FIRST_CODE = 100;
    private static FaceUtils sInstance;

    private final ArrayList<EmojiItem> mEmojiList = new ArrayList<EmojiItem>();

    private FaceUtils() {
        for (int i = 0; i < EMOJI_RES.length; i++) {
            // Table index i gets code FIRST_CODE + i, so index 0 is "[100]" and the fourteenth is
            // "[113]"; the table order must match the drawables' numbers.
            mEmojiList.add(new EmojiItem("[" + (FIRST_CODE + i) + "]", EMOJI_RES[i]));
        }
    }

    public static FaceUtils newInstance(Context context) {
        if (sInstance == null) {
            sInstance = new FaceUtils();
        }
        return sInstance;
    }

    public ArrayList<EmojiItem> getEmojiList() {
        return mEmojiList;
    }

    /**
     * 把文字中认识的表情码换成图片，其他文字不变；text 为空时返回空串
     */
    public CharSequence convert2FaceText(Context context, String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        // Icons are 20dp square: at density 2.0 that is 40 pixels.
        int size = (int) (context.getResources().getDisplayMetrics().density * 20);
        Matcher matcher = FACE_CODE.matcher(text);
        while (matcher.find()) {
            int index;
            try {
                // A digit run too long for an int throws and stays as text; "[107]" gives index 7.
                index = Integer.parseInt(matcher.group(1)) - FIRST_CODE;
            } catch (NumberFormatException e) {
                continue;
            }
            // Codes outside the table, such as "[99]" or "[114]", stay as plain text.
            if (index < 0 || index >= EMOJI_RES.length) {
                continue;
            }
            Drawable drawable = ContextCompat.getDrawable(context, EMOJI_RES[index]);
            drawable.setBounds(0, 0, size, size);
            spannable.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }
}
