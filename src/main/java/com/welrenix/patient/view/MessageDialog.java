/*
 * An AlertDialog that builds its own layout each time show() runs: it inflates the base dialog
 * layout, wires the buttons, adds a padded message TextView and only then hands the layout to the
 * dialog. Message text, the hidden-cancel flag and the confirm listener are stored in fields and
 * read during show(), so they must be set beforehand. The title row starts hidden and is shown
 * only by setTitle(String), which needs the views that show() creates.
 */
package com.welrenix.patient.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.welrenix.patient.R;

public class MessageDialog extends AlertDialog {
    private TextView mTvTitle;//标题
    private Button mBtnCancel;//取消按钮
    private Button mBtnConfirm;//确定按钮
    private ViewGroup mBtnContainerView;
    private ViewGroup mContainerView;

    /**
     * Read only inside initViews, so hideCancelButton() must be called before show().
     */
    boolean mIsHideCancel=false;

    public MessageDialog(Context context) {
        super(context);
    }

    public MessageDialog(Context context, int theme) {
        super(context, theme);
    }

    protected MessageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setView(View view) {
        super.setView(view);
    }

    private void initViews(View layout) {

        mTvTitle=(TextView)layout.findViewById(R.id.tv_title);
        mBtnCancel=(Button)layout.findViewById(R.id.btn_cancel);
        mBtnConfirm=(Button)layout.findViewById(R.id.btn_confirm);
        mBtnContainerView = (ViewGroup) layout.findViewById(R.id.btn_container);
        mContainerView = (ViewGroup) layout.findViewById(R.id.container);

        // When hidden, the cancel button gets no listener and is set to GONE.
        if(!mIsHideCancel)
        {
            mBtnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MessageDialog.this.dismiss();
                }
            });
        }

        mBtnCancel.setVisibility(mIsHideCancel?View.GONE:View.VISIBLE);

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first and then calls the listener with the confirm button's view id as
                // its second argument.
                MessageDialog.this.dismiss();
                if (mConfirmClickListener != null)
                    mConfirmClickListener.onClick(MessageDialog.this, view.getId());
            }
        });



        Resources resources = getContext().getResources();
        ((View)mTvTitle.getParent()).setVisibility(View.GONE);
        mTvMsg = new TextView(getContext());
        int padding = resources.getDimensionPixelSize(R.dimen.common_padding);
        mTvMsg.setPadding(padding, padding, padding, padding);
        float size = resources.getDimension(R.dimen.font_big);
        // The dimension is already in pixels, so the size is applied in px to avoid scaling it a
        // second time.
        mTvMsg.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        mTvMsg.setText(message);
        mContainerView.addView(mTvMsg);
    }

    /**
     * mTvTitle exists only after show() has run; calling this earlier throws a
     * NullPointerException.
     */
    public void setTitle(String title) {
        ((View)mTvTitle.getParent()).setVisibility(View.VISIBLE);
        mTvTitle.setVisibility(View.VISIBLE);
        mTvTitle.setText(title);
    }

    public void setOnConfirmBtnClickListener(DialogInterface.OnClickListener mConfirmClickListener) {
        this.mConfirmClickListener = mConfirmClickListener;
    }

    DialogInterface.OnClickListener mConfirmClickListener;
    public void hideCancelButton()
    {
        mIsHideCancel=true;
    }

    String message;
    TextView mTvMsg;
    @Override
    public void setMessage(CharSequence message) {
        this.message = message.toString();
    }


    /**
     * Each call inflates a fresh layout, so the views and listeners are rebuilt from the current
     * fields every time.
     */
    public void show() {
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.fragment_basedialog, null);
        initViews(layout);
        setView(layout);
        super.show();
    }

    /**
     * Does nothing before the first show(), because the button is created only then.
     */
    public void setBtnConfirmText(String text) {
        if (mBtnConfirm != null)
            mBtnConfirm.setText(text);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mTvMsg != null) {
            mTvMsg.setText(message);
        }
    }
}
