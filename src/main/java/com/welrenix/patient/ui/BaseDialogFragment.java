/*
 * Provides a shared dialog frame with a title row, a content container and cancel and confirm
 * buttons. onCreateView is final and always inflates that frame. Subclasses fill the frame by
 * overriding onCreateContentView, which onStart calls and adds to the container, and they decide
 * when the dialog closes through the two button hooks. setTitle and hideButton change the frame
 * and need the views from onCreateView to exist first.
 */
package com.welrenix.patient.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welrenix.patient.R;

public class BaseDialogFragment extends DialogFragment {

    private Button mBtnCancel;
    private Button mBtnConfirm;
    private TextView mTvTitle;
    /**
     * Holds the subclass content once it has been added, and stays non-null afterwards so onStart
     * does not add it again.
     */
    View mContentView;
    private ViewGroup mContainerView;
    private ViewGroup mBtnContainerView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_basedialog, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart can run many times, so onCreateContentView is called again until it returns a
        // view, and that view is added only once.
        if (mContentView == null) {
            mContentView = onCreateContentView(getActivity().getLayoutInflater(), mContainerView);
            if (mContentView != null) {
                mContainerView.addView(mContentView);
            }
        }
    }

    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    private void initViews(View view) {
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mBtnCancel = (Button) view.findViewById(R.id.btn_cancel);
        mBtnConfirm = (Button) view.findViewById(R.id.btn_confirm);
        mBtnContainerView = (ViewGroup) view.findViewById(R.id.btn_container);
        mContainerView = (ViewGroup) view.findViewById(R.id.container);

        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed only when the hook returns true; the default does, so
                // cancel closes the dialog unless a subclass overrides the hook.
                if (onCancelButtonClicked()) {
                    dismiss();
                }
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onCconfirmButtonClicked()) {
                    dismiss();
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    protected boolean onCancelButtonClicked() {
        return true;
    }

    /**
     * Returns false by default, so the confirm button leaves the dialog open unless a subclass
     * overrides this to return true.
     */
    protected boolean onCconfirmButtonClicked() {
        return false;
    }

    /**
     * 设置标题
     */
    protected final void setTitle(String title) {
        // Also makes the title's parent view visible so that the title row shows.
        mTvTitle.setText(title);
        ((View) mTvTitle.getParent()).setVisibility(View.VISIBLE);
    }

    protected final void setTitle(int titleRes) {
        mTvTitle.setText(titleRes);
        ((View) mTvTitle.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏按钮布局
     */
    protected final void hideButton() {
        if (mBtnContainerView != null) {
            mBtnContainerView.setVisibility(View.GONE);
        }
    }
}
