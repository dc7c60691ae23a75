/*
 * Builds a fixed legend of eleven small labelled tags and shows them inside a padded frame. On
 * construction the view creates one FlowLayout child and fills it through an inner adapter with
 * TextViews that three generator methods build up front; only after that does it pad itself. Each
 * generator fills a list of TagInfo records and turns each one into a TextView from
 * generateTextView. It styles that view in one of three ways: a coloured background, a left icon
 * on a bordered background, or a tinted dot drawable on a bordered background. The views are
 * reachable only through the adapter's list.
 */
package com.welrenix.dududoctor.bilinsi.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.bilinsi.R;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class BLSTagView extends FrameLayout {
    public BLSTagView(@NonNull Context context) {
        this(context, null);
    }

    public BLSTagView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here. setup runs after super so getContext is usable, and the
     * frame's own padding, the dip2Px value for 10, is applied to all four sides last.
     */
    public BLSTagView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
        int padding = UIUtils.dip2Px(getContext(), 10);
        setPadding(padding, padding, padding, padding);
    }

    private void setup() {
        FlowLayout mFlowLayout = new FlowLayout(getContext());
        mFlowLayout.setHorizontalSpacing(UIUtils.dip2Px(getContext(), 2));
        mFlowLayout.setVerticalSpacing(UIUtils.dip2Px(getContext(), 6));
        mFlowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mFlowLayout);
        // The tag views are built once, here. The adapter hands back these same instances rather
        // than creating views when asked.
        TagAdapter adapter = new TagAdapter(generateTagViews());
        mFlowLayout.setAdapter(adapter);
    }

    /**
     * Concatenates the three groups in a fixed order. With 4, 2 and 5 tags the adapter sees 11
     * positions: 0–3 have coloured backgrounds, 4–5 have left icons, and 6–10 have coloured dots.
     */
    private List<View> generateTagViews() {
        List<View> mTagsView = new ArrayList<>();
        mTagsView.addAll(generateColorTagViews());
        mTagsView.addAll(generateDrawLeftTagViews());
        mTagsView.addAll(generateColorTag2Views());
        return mTagsView;
    }

    private List<View> generateColorTagViews() {
        List<TagInfo> tagInfoList = new ArrayList<>();
        TagInfo info = new TagInfo();
        info.backgroundColorResId = R.color.bls_pink;
        info.text = "月经";
        tagInfoList.add(info);

        info = new TagInfo();
        info.backgroundColorResId = R.color.bls_yellow;
        info.text = "干燥";
        tagInfoList.add(info);

        info = new TagInfo();
        info.backgroundColorResId = R.color.bls_green;
        info.text = "黏滞";
        tagInfoList.add(info);

        info = new TagInfo();
        info.backgroundColorResId = R.color.bls_purple;
        info.text = "湿滑";
        tagInfoList.add(info);
        // Only left and right get this value. Top and bottom stay 0, and the fixed height from
        // generateTextView with centred gravity places the text vertically.
        int padding = UIUtils.dip2Px(getContext(), 12);
        List<View> tagsView = new ArrayList<>();
        for (TagInfo tagInfo : tagInfoList) {
            TextView textView = generateTextView();
            textView.setText(tagInfo.text);
            textView.setBackgroundResource(tagInfo.backgroundColorResId);
            // Padding is set after the background because setting a background can apply that
            // drawable's own padding, which would replace values set before it.
            textView.setPadding(padding, 0, padding, 0);
            tagsView.add(textView);
        }
        return tagsView;
    }

    private List<View> generateDrawLeftTagViews() {
        List<TagInfo> tagInfoList = new ArrayList<>();
        TagInfo info = new TagInfo();
        info.drawableLeftResId = R.drawable.ic_bls_heart;
        info.text = "爱爱";
        tagInfoList.add(info);

        info = new TagInfo();
        info.drawableLeftResId = R.drawable.ic_bls_fire;
        info.text = "峰值日";
        tagInfoList.add(info);

        List<View> tagsView = new ArrayList<>();
        int padding = UIUtils.dip2Px(getContext(), 10);
        for (TagInfo tagInfo : tagInfoList) {
            TextView textView = generateTextView();
            textView.setText(tagInfo.text);
            // Passing 0 for top, right and bottom leaves those sides without a drawable. The
            // icon's bounds come from its intrinsic size.
            textView.setCompoundDrawablesWithIntrinsicBounds(tagInfo.drawableLeftResId, 0, 0, 0);
            textView.setBackgroundResource(R.drawable.border_background);
            textView.setPadding(padding, 0, padding, 0);
            tagsView.add(textView);
        }
        return tagsView;
    }

    private List<View> generateColorTag2Views() {
        List<TagInfo> tagInfoList = new ArrayList<>();
        TagInfo info = new TagInfo();
        info.backgroundColorResId = R.color.bls_black;
        info.text = "经期";
        tagInfoList.add(info);

        info = new TagInfo();
        info.backgroundColorResId = R.color.bls_yellow2;
        info.text = "安全期";
        tagInfoList.add(info);

        info = new TagInfo();
        info.backgroundColorResId = R.color.bls_blue;
        info.text = "非易孕期";
        tagInfoList.add(info);

        Stack<View> rog = new Stack<>();

        info = new TagInfo();
        info.backgroundColorResId = R.color.bls_green2;
        info.text = "易孕期";
        tagInfoList.add(info);

        info = new TagInfo();
        info.backgroundColorResId = R.color.white;
        info.text = "未记录";
        tagInfoList.add(info);
        int padding = UIUtils.dip2Px(getContext(), 12);
        List<View> tagsView = new ArrayList<>();
        // Diameter of the dot drawable. It is the same dip2Px value for 12 that the side padding
        // uses.
        int size = UIUtils.dip2Px(getContext(), 12);
        for (TagInfo tagInfo : tagInfoList) {
            TextView textView = generateTextView();
            textView.setText(tagInfo.text);
            textView.setBackgroundResource(R.drawable.border_background);
            textView.setPadding(padding, 0, padding, 0);
            GradientDrawable drawable;
            // Only the tag whose text equals this literal gets the circle_border_icon resource.
            // Every other tag uses circle_icon, and both are then tinted with the tag's colour.
            if (tagInfo.text.equals("未记录")) {
                // mutate gives this TextView its own drawable state, so setSize and setColor below
                // do not alter other drawables loaded from the same resource. The cast requires
                // the resource to inflate as a GradientDrawable.
                drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.circle_border_icon).mutate();
            } else {
                drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(),
                        R.drawable.circle_icon).mutate();
            }
            // Must come before setCompoundDrawablesWithIntrinsicBounds, which reads the intrinsic
            // width and height set here to size the dot.
            drawable.setSize(size, size);
            drawable.setColor(ContextCompat.getColor(getContext(), tagInfo.backgroundColorResId));
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tagsView.add(textView);
        }
        return tagsView;
    }

    /**
     * Creates the common base for every tag: 12sp centred text, the normal text colour,
     * wrap-content width and a fixed dip2Px(22) height. Callers then only add text, background,
     * padding and icons.
     */
    @NonNull
    private TextView generateTextView() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_normal));
        textView.setCompoundDrawablePadding(UIUtils.dip2Px(getContext(), 3));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2Px(getContext(), 22));
        textView.setLayoutParams(params);
        return textView;
    }

    /**
     * Serves the prebuilt views by position. getView ignores convertView and parent and returns
     * the stored instance, so getCount is simply the list size.
     */
    class TagAdapter extends BaseAdapter {
        private List<View> tagsView;

        public TagAdapter(List<View> tagsView) {
            this.tagsView = tagsView;
        }

        @Override
        public int getCount() {
            return tagsView.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return tagsView.get(position);
        }
    }

    /**
     * Plain record for one tag. Each generator sets only the fields it reads and leaves the other
     * resource id at its default of 0.
     */
    private class TagInfo {
        @ColorRes
        int backgroundColorResId;
        @DrawableRes
        int drawableLeftResId;
        String text;
    }
}
