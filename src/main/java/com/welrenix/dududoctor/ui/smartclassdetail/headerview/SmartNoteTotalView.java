/*
 * A vertical LinearLayout that inflates its own layout, shows the note total of a SmartClassDetail
 * and passes clicks on its edit icon to a listener that can be set. Construction inflates and
 * binds the child views, so bindData only needs a detail object. Because the click handler looks
 * up the listener at click time, the listener can be set before or after bindData.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.headerview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.SmartClassDetail;

public class SmartNoteTotalView extends LinearLayout {

    @BindView(R.id.img_comment_edit)
    ImageView mImgCommentEdit;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_xinde_count_info)
    TextView mTvXindeCountInfo;

    public SmartNoteTotalView(Context context) {
        this(context, null);
    }

    public SmartNoteTotalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartNoteTotalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All three constructors end here, so the layout is inflated however the view is created.
        setup();
    }

    private void setup() {
        setOrientation(LinearLayout.VERTICAL);
        // Passing this with attachToRoot true puts the layout's children directly inside this
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_smartclassnote_total, this, true);
        // Binding has to come after inflation, because the annotated ids only exist once the
        // layout is attached.
        ButterKnife.bind(this);
    }

    /**
     * The detail must not be null. Each call sets the count text and installs a new click listener
     * on the edit icon.
     */
    public void bindData(final SmartClassDetail smartClassDetail) {
        setXindeTotalCount(smartClassDetail);
        mImgCommentEdit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnEditButtonClickedListener != null) {
                    mOnEditButtonClickedListener.onEditButtonClicked(v);
                }
            }
        });
    }

    public interface OnEditButtonClickedListener {
        void onEditButtonClicked(View view);
    }

    /**
     * Null until setOnEditButtonClickedListener is called; while it is null, clicks on the edit
     * icon do nothing.
     */
    private OnEditButtonClickedListener mOnEditButtonClickedListener;

    public void setOnEditButtonClickedListener(OnEditButtonClickedListener onEditButtonClickedListener) {
        this.mOnEditButtonClickedListener = onEditButtonClickedListener;
    }

    private void setXindeTotalCount(SmartClassDetail smartClassDetail) {
        ContextCompat.getColor(getContext(), R.color.app_view_red);
        // Concatenating with an empty string turns the total into its text form, so a total of 12
        // is shown as "12".
        String xindeCount = "" + smartClassDetail.SmartClassNoteTotal;
        mTvXindeCountInfo.setText(xindeCount);
    }
}
