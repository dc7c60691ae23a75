/*
 * Builds, in call order, a list pairing each audio clip of the readiness screen with the caption
 * shown while it plays. Callers chain prepare(), prepare(boolean), append once per action, then
 * commit(). obtainSequenceVoiceUris returns the URIs in the order they were added, so the call
 * order is the playback order. As each clip starts, setDescByUri looks up its caption and updates
 * the bound desc.
 */
package com.welrenix.dududoctor.physicaltraining.doing.viewmodels;

import android.content.Context;
import android.databinding.Bindable;
import android.net.Uri;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.welrenix.dududoctor.physicaltraining.BR;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.entity.TrainingAction;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * 完成准备页面所需要的资源导航
 */
public class ReadyViewModel extends BaseViewModel {
    /**
     * Caption bound to the view; setDescByUri assigns it and leaves it null when the URI has no
     * pair.
     */
    @Bindable
    public Spannable desc;

    /**
     * A list rather than a map, because the same URI can be added more than once, such as the unit
     * and empty clips after every action, and insertion order is the playback order.
     */
    private List<Pair<Uri, Spannable>> uri2DescMap;

    public ReadyViewModel(Context context, String trainingResId) {
        super(context, trainingResId);
        uri2DescMap = new ArrayList<>();
    }

    /**
     * 通过当前的播放到的语音文件绑定对应的文字动画
     */
    public void setDescByUri(Uri uri) {
        // The field is replaced even for unknown or NONE URIs, but only a real caption sends a
        // change notification, so in those cases the view is not told to refresh.
        desc = getDescByUri(uri);
        if (desc != null && !desc.toString().equals(NONE)) {
            notifyPropertyChanged(BR.desc);
        }
    }

    /**
     * append maps PREPARE and FIRST to the first-action clip, PRE and NEXT to the next-action
     * clip, and LAST to the last-action clip.
     */
    @IntDef({ActionIndex.PREPARE, ActionIndex.FIRST, ActionIndex.PRE, ActionIndex.NEXT, ActionIndex.LAST})
    public @interface ActionIndex {
        int PREPARE = 0, FIRST = 1, PRE = 2, NEXT = 3, LAST = 4;
    }

    /**
     * 收集准备界面的头部资源
     */
    public ReadyViewModel prepare() {
        Spannable readySpannable = new SpannableString("准备");
        readySpannable.setSpan(new RelativeSizeSpan(1.88f), 0, readySpannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        uri2DescMap.add(Pair.create(New(R.raw.ready), readySpannable));
        return this;
    }

    /**
     * Sentinel caption: pairs carrying it are queued for playback, but setDescByUri sends no
     * notification for them.
     */
    public static final String NONE = "NONE";

    /**
     * 收集准备界面头部的空闲资源
     */
    public ReadyViewModel prepare(boolean testOrTraining) {
        // true queues the test intro and false the training intro; the start-soon clip follows
        // either way, and none of them has a caption.
        if (testOrTraining) {
            uri2DescMap.add(Pair.create(New(R.raw.ready_test), new SpannableString(NONE)));
        } else {
            uri2DescMap.add(Pair.create(New(R.raw.ready_training), new SpannableString(NONE)));
        }
        uri2DescMap.add(Pair.create(New(R.raw.start_soon), new SpannableString(NONE)));
        return this;
    }

    /**
     * 收集动作的资源
     */
    public ReadyViewModel append(String zipName, TrainingAction action, @ActionIndex int index) {
        // Caption is the title, a newline, then the loop count with a unit: '' when LoopType is S,
        // otherwise 次. For example, LoopSum 30 with S gives Title\n30''.
        Spannable actionDesc = new SpannableString(String.format(Locale.getDefault(), "%s\n%s%s",
                action.MotionTitle, action.LoopSum, action.LoopType == TrainingAction.LoopTypeWhere.S ? "''" : "次"));
        // An index outside ActionIndex adds no intro clip here, but the action's own clips are
        // still appended below.
        switch (index) {
            case ActionIndex.FIRST:
            case ActionIndex.PREPARE:
                uri2DescMap.add(Pair.create(New(R.raw.action_first), actionDesc));
                break;

            case ActionIndex.NEXT:
            case ActionIndex.PRE:
                uri2DescMap.add(Pair.create(New(R.raw.action_next), actionDesc));
                break;

            case ActionIndex.LAST:
                uri2DescMap.add(Pair.create(New(R.raw.action_last), actionDesc));
                break;
        }
        return append(zipName, action);
    }

    /**
     * Queues one action: the title voice with the caption, the count clip from getUriBySecond, a
     * unit clip only for S or C, the empty clip and the guide voice. Both voice files resolve
     * under CACHE_DIR plus the folder derived from zipName.
     */
    private ReadyViewModel append(String zipName, TrainingAction action) {
        String folderName = getFolderNameByZipUrl(zipName);
        String cachePrefixPathName = CACHE_DIR + folderName;
        Spannable desc = new SpannableString(String.format(Locale.getDefault(), "%s\n%s%s",
                action.MotionTitle, action.LoopSum, action.LoopType == TrainingAction.LoopTypeWhere.S ? "''" : "次"));
        uri2DescMap.add(Pair.create(Uri.parse(cachePrefixPathName + "/" + action.TitleVoiceUrl), desc));
        uri2DescMap.add(Pair.create(getUriBySecond(action.LoopSum), new SpannableString(NONE)));
        if (action.LoopType == TrainingAction.LoopTypeWhere.S) {
            uri2DescMap.add(Pair.create(New(R.raw.s), new SpannableString(NONE)));
        } else if (action.LoopType == TrainingAction.LoopTypeWhere.C) {
            uri2DescMap.add(Pair.create(New(R.raw.c), new SpannableString(NONE)));
        }
        uri2DescMap.add(Pair.create(New(R.raw.empty), new SpannableString(NONE)));
        uri2DescMap.add(Pair.create(Uri.parse(cachePrefixPathName + "/" + action.GuideVoiceUrl), new SpannableString(NONE)));
        return this;
    }

    /**
     * 补充倒计时及开始的资源
     */
    public ReadyViewModel commit() {
        Spannable spannable3 = new SpannableString("3");
        // 156/50 makes each countdown digit 3.12 times the view's text size; the start caption
        // uses 1.88.
        spannable3.setSpan(new RelativeSizeSpan(156f / 50f), 0, spannable3.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        uri2DescMap.add(Pair.create(New(R.raw.td_3), spannable3));
        Spannable spannable2 = new SpannableString("2");
        spannable2.setSpan(new RelativeSizeSpan(156f / 50f), 0, spannable2.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        uri2DescMap.add(Pair.create(New(R.raw.td_2), spannable2));
        Spannable spannable1 = new SpannableString("1");
        spannable1.setSpan(new RelativeSizeSpan(156f / 50f), 0, spannable1.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        uri2DescMap.add(Pair.create(New(R.raw.td_1), spannable1));
        Spannable desc = new SpannableString("开始");
        desc.setSpan(new RelativeSizeSpan(1.88f), 0, desc.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        uri2DescMap.add(Pair.create(New(R.raw.start), desc));
        return this;
    }

    /**
     * Linear scan comparing URI strings. The first matching pair wins, so a repeated URI always
     * yields the caption added first, and a null or unknown URI gives null.
     */
    private Spannable getDescByUri(@Nullable Uri uri) {
        if (uri != null) {
            String uriStr = uri.toString();
            for (Pair<Uri, Spannable> pair : uri2DescMap) {
                if (pair.first.toString().equals(uriStr)) {
                    return pair.second;
                }
            }
        }
        return null;
    }


    /**
     * 获取准备界面按顺序播放的音频队列
     */
    public Uri[] obtainSequenceVoiceUris() {
        int size = uri2DescMap.size();
        Uri[] result = new Uri[size];
        for (int i = 0; i < size; i++) {
            result[i] = uri2DescMap.get(i).first;
        }
        return result;
    }

    // 即将开始
    public Uri getStartSoonUri() {
        return getUriById(R.raw.start_soon);
    }

    // 准备语
    public Uri getReadyUri() {
        return getUriById(R.raw.ready);
    }
}
