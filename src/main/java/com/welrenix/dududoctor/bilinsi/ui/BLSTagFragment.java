/*
 * Builds a legend of sample tags inside a FlowLayout that is created in code. Three generator
 * methods each turn a list of TagInfo into styled TextViews: plain coloured-background tags, tags
 * with a left icon and a border, and bordered tags with a coloured dot. The shared
 * generateTextView gives every tag the same text size, colour and height. generateTagViews
 * concatenates the three groups in order, and TagAdapter hands the prebuilt views to the layout by
 * position.
 */
package com.welrenix.dududoctor.bilinsi.ui;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrenix.dududoctor.bilinsi.R;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class BLSTagFragment extends Fragment {
    FlowLayout flowLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Full width and wrap-content height, so the layout grows to fit however many rows the
        // tags need.
        flowLayout = new FlowLayout(getContext());
        flowLayout.setHorizontalSpacing(UIUtils.dip2Px(getContext(), 2));
        flowLayout.setVerticalSpacing(UIUtils.dip2Px(getContext(), 6));
        flowLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        bindData();
        return flowLayout;
    }

    private void bindData() {
        // The tag views are built anew on each onCreateView and live only as long as this layout.
        TagAdapter tagAdapter = new TagAdapter(generateTagViews());
        flowLayout.setAdapter(tagAdapter);
    }

    /**
     * The order here is the display order: coloured tags, then icon tags, then dot tags.
     */
    private List<View> generateTagViews() {
        List<View> views = new ArrayList<>();
        views.addAll(generateColorTagViews());
        views.addAll(generateDrawLeftTagViews());
        views.addAll(generateColorTag2Views());
        return views;
    }

    private List<View> generateColorTagViews() {
        List<TagInfo> tags = new ArrayList<>();
        TagInfo tagInfo = new TagInfo();
        tagInfo.backgroundColorResId = R.color.bls_pink;
        tagInfo.text = "月经";
        tags.add(tagInfo);

        tagInfo = new TagInfo();
        tagInfo.backgroundColorResId = R.color.bls_yellow;
        tagInfo.text = "干燥";
        tags.add(tagInfo);

        tagInfo = new TagInfo();
        tagInfo.backgroundColorResId = R.color.bls_green;
        tagInfo.text = "黏滞";
        tags.add(tagInfo);

        tagInfo = new TagInfo();
        tagInfo.backgroundColorResId = R.color.bls_purple;
        tagInfo.text = "湿滑";
        tags.add(tagInfo);
        
        // These tags use the colour resource directly as their background, so only horizontal
        // padding is added; the height comes from generateTextView.
        final int padding = UIUtils.dip2Px(getContext(), 12);
        List<View> tagViews = new ArrayList<>();
        for (TagInfo tag : tags) {
            TextView textView = generateTextView();
            textView.setText(tag.text);
            textView.setBackgroundResource(tag.backgroundColorResId);
            textView.setPadding(padding, 0, padding, 0);
            tagViews.add(textView);
        }
        return tagViews;
    }
    
    private List<View> generateDrawLeftTagViews() {
        TagInfo tagInfo;
        List<TagInfo> tags = new ArrayList<>();
        tagInfo = new TagInfo();
        tagInfo.drawableLeftResId = R.drawable.ic_bls_heart;
        tagInfo.text = "爱爱";
        tags.add(tagInfo);

        tagInfo = new TagInfo();
        tagInfo.drawableLeftResId = R.drawable.ic_bls_fire;
        tagInfo.text = "峰值日";
        tags.add(tagInfo);
        
        List<View> tagViews = new ArrayList<>();
        int padding = UIUtils.dip2Px(getContext(), 10);
        for (TagInfo tag : tags) {
            TextView textView = generateTextView();
            textView.setText(tag.text);
            // Uses the icon's own size as its bounds; 0 means no drawable on the other three
            // sides.
            textView.setCompoundDrawablesWithIntrinsicBounds(tag.drawableLeftResId, 0, 0, 0);
            textView.setBackgroundResource(R.drawable.border_background);
            textView.setPadding(padding, 0, padding, 0);
            tagViews.add(textView);
        }
        return tagViews;
    }
    
    private List<View> generateColorTag2Views() {
        List<TagInfo> tags = new ArrayList<>();
        TagInfo tagInfo = new TagInfo();
        tagInfo.backgroundColorResId = R.color.bls_black;
        tagInfo.text = "经期";
        tags.add(tagInfo);

        tagInfo = new TagInfo();
        tagInfo.backgroundColorResId = R.color.bls_yellow2;
        tagInfo.text = "安全期";
        tags.add(tagInfo);

        tagInfo = new TagInfo();
        tagInfo.backgroundColorResId = R.color.bls_blue;
        tagInfo.text = "非易孕期";
        tags.add(tagInfo);

        Stack<Integer> stack = new Stack<>();

        tagInfo = new TagInfo();
        tagInfo.backgroundColorResId = R.color.bls_green2;
        tagInfo.text = "易孕期";
        tags.add(tagInfo);

        tagInfo = new TagInfo();
        tagInfo.backgroundColorResId = R.color.white;
        tagInfo.text = "未记录";
        tags.add(tagInfo);

        final int padding = UIUtils.dip2Px(getContext(), 12);
        List<View> tagViews = new ArrayList<>();
        int colorSize = UIUtils.dip2Px(getContext(), 12);
        GradientDrawable drawable;
        // Every tag in this group gets a bordered background plus a circular dot drawable tinted
        // with the tag's colour.
        for (TagInfo tag : tags) {
            TextView textView = generateTextView();
            textView.setText(tag.text);
            textView.setBackgroundResource(R.drawable.border_background);
            textView.setPadding(padding, 0, padding, 0);
            // Selected by matching the text, so changing the text above would switch this tag to
            // the plain circle.
            if (tag.text.equals("未记录")) {
                // The cast requires both circle resources to inflate as GradientDrawable; any
                // other drawable type would throw here.
                drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.circle_border_icon);
            } else {
                drawable = (GradientDrawable) ContextCompat.getDrawable(getContext(), R.drawable.circle_icon);
            }
            // mutate gives this view its own drawable state, so setSize and setColor do not change
            // other drawables loaded from the same resource.
            drawable = (GradientDrawable) drawable.mutate();
            drawable.setSize(colorSize, colorSize);
            drawable.setColor(ContextCompat.getColor(getContext(), tag.backgroundColorResId));
            textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            tagViews.add(textView);
        }
        return tagViews;
    }
    
    @NonNull
    private TextView generateTextView() {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_normal));
        textView.setCompoundDrawablePadding(UIUtils.dip2Px(getContext(), 3));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dip2Px(getContext(), 22));
        textView.setLayoutParams(params);
        return textView;
    }
    
    /**
     * Serves a fixed list of already-built views; the layout asks only for the count and for the
     * view at each position.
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
            // No data objects or stable ids are kept, so every item returns null and id 0.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, and each position always returns the same prebuilt view
            // instance.
            return tagsView.get(position);
        }
    }
    
    /**
     * Each tag sets only the fields its group uses; the others stay 0 or null.
     */
    private class TagInfo {
        @DrawableRes
        int drawableLeftResId;
        @ColorRes
        int backgroundColorResId;
        String text;
    }
}
