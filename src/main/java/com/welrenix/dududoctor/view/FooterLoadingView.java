/*
 * Footer for pull-up paging that switches between three states: loading, no more data and network
 * error. It binds its child views by id once inflation finishes, then starts in the loading state.
 * Each status method toggles the visibility of the progress bar's parent group, the progress bar,
 * the status text and the network image.
 */
package com.welrenix.dududoctor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.dududoctor.R;

/**
 * 上拉加载更多的底部布局View
 *
 */
public class FooterLoadingView extends RelativeLayout{

    ProgressBar mProgressBar;
    TextView mTvStatus;
    ImageView mImgNetwork;

    public FooterLoadingView(Context context) {
        super(context);
    }

    public FooterLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FooterLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The status methods rely on these fields, which are only set here, after the children
        // have been inflated.
        mProgressBar = (ProgressBar) findViewById(R.id.progressbar);
        mTvStatus = (TextView) findViewById(R.id.textView);
        mImgNetwork = (ImageView) findViewById(R.id.img_no_network);

        //默认显示正在加载
        change2LoadingStatus();
    }

    /**
     * 没有更多数据的界面
     */
    public void change2DataStatus(){
        ((ViewGroup)mProgressBar.getParent()).setVisibility(View.VISIBLE);
        // The parent group is shown again here because change2Network hides it, and the network
        // image is swapped back out.
        mImgNetwork.setVisibility(View.GONE);

        mProgressBar.setVisibility(View.GONE);
        mTvStatus.setText("没有更多数据了");
    }

    /**
     * 正在加载的界面
     */
    public void change2LoadingStatus(){
        mProgressBar.setVisibility(View.VISIBLE);
        mTvStatus.setText("正在加载...");

        ((ViewGroup)mProgressBar.getParent()).setVisibility(View.VISIBLE);
        mImgNetwork.setVisibility(View.GONE);
    }

    /**
     * 显示底部网络错误状态
     */
    public void change2Network(){
        ((ViewGroup)mProgressBar.getParent()).setVisibility(View.GONE);
        mImgNetwork.setVisibility(View.VISIBLE);

        // Unlike the other states, this also forces the footer view itself to be visible.
        setVisibility(View.VISIBLE);
    }

}
