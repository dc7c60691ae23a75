/*
 * Shows a pinned post as its message text only, with face codes converted by FaceUtils; PostsItem
 * fills it through setData when IsTop is nonzero.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.patient.R;
import com.welrenix.patient.entity.Posts;
import com.welrenix.patient.utils.FaceUtils;

public class PostsTopItem extends RelativeLayout {
    TextView mTvContent;

    public PostsTopItem(Context context) {
        super(context);
    }

    public PostsTopItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The text view exists only after inflation, so setData must come after this.
        mTvContent = (TextView) findViewById(R.id.tv_content);
    }

    public void setData(Posts posts){
        mTvContent.setText(FaceUtils.newInstance(getContext()).convert2FaceText(getContext(), posts.Message));
    }
    
}
