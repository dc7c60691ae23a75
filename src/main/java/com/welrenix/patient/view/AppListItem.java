/*
 * List row that shows one App entry as an icon, a name and a description. The child views are
 * looked up once in onFinishInflate, so the row must be inflated from XML containing iv_icon,
 * tv_app_name and tv_des before setData is called.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.App;

public class AppListItem extends RelativeLayout{



    ImageView mIVIcon;
    TextView mTVAppName;
    TextView mTVAppDes;

    public AppListItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AppListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AppListItem(Context context) {
        super(context);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        mIVIcon = (ImageView) findViewById(R.id.iv_icon);
        mTVAppName = (TextView) findViewById(R.id.tv_app_name);
        mTVAppDes = (TextView) findViewById(R.id.tv_des);
    }


    public void setData(App appData) {
        // Loads the logo asynchronously and shows ic_launcher until it arrives or if it cannot be
        // loaded.
        AsyncImageLoader.load(appData.Logo,mIVIcon,R.drawable.ic_launcher);
        mTVAppName.setText(appData.AppName);
        mTVAppDes.setText(appData.Description);
    }
}
