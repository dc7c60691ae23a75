/*
 * Replaces the support ActionBar's standard content with a custom title bar that has a home
 * button, a title and a dropdown trigger. The constructor must receive the bar and the navigation
 * drawer, and it inflates the custom view and wires both buttons to this object's onClick. The
 * home button toggles the drawer's start side. The dropdown trigger closes the drawer and toggles
 * a PopupWindow whose list uses the adapter given through setListNavigationCallbacks.
 * setNavigationMode shows or hides the trigger to match the mode it passes on to the bar.
 */
package com.welrenix.patient.view;

import android.content.Context;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welrenix.patient.R;

public class MainActionBarWrapper implements View.OnClickListener {
    TextView mTitleView;
    ActionBar mActionBar;
    DrawerLayout mDrawerLayout;
    Context mContext;
    BaseAdapter mAdapter;
    PopupWindow mDropWindow;
    View mHomeView;
    View mSpinnerSelectedView;

    LayoutInflater mInflater;

    /**
     * The wrapper takes no Context parameter, so the context comes from the inflated title view.
     */
    public MainActionBarWrapper(ActionBar actionBar, DrawerLayout navDrawerLayout) {
        mActionBar = actionBar;
        mDrawerLayout = navDrawerLayout;
        mActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowHomeEnabled(false);
        mActionBar.setDisplayShowTitleEnabled(false);
        //set custom view
        mActionBar.setDisplayShowCustomEnabled(true);
        mActionBar.setCustomView(R.layout.main_actionbar_title);
        View view = mActionBar.getCustomView();
        mTitleView = (TextView) view.findViewById(R.id.textView);
        mHomeView = view.findViewById(R.id.home);
        mSpinnerSelectedView = view.findViewById(R.id.spinner);
        mHomeView.setOnClickListener(this);
        mSpinnerSelectedView.setOnClickListener(this);
        mTitleView.setEnabled(false);
        mContext = mTitleView.getContext();
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Only the adapter is kept and the listener is ignored. The popup reads mAdapter once, on its
     * first opening, so the adapter must be set before then and later calls don't affect an
     * existing popup.
     */
    public void setListNavigationCallbacks(BaseAdapter adapter, ActionBar.OnNavigationListener listener) {
        mAdapter = adapter;
    }

    /**
     * Only STANDARD and LIST change the trigger's visibility; any other mode leaves it as it was
     * and is still passed on to the bar.
     */
    public void setNavigationMode(int mode) {
        if (mode == ActionBar.NAVIGATION_MODE_STANDARD) {
            mSpinnerSelectedView.setVisibility(View.GONE);
        }
        else if (mode == ActionBar.NAVIGATION_MODE_LIST) {
            mSpinnerSelectedView.setVisibility(View.VISIBLE);
        }
        mActionBar.setNavigationMode(mode);
    }
    public void setTitle(String title) {
        mTitleView.setText(title);
    }
    /**
     * Resolves the string resource through the title view's resources before setting it.
     */
    public void setTitle(int resId) {
        mTitleView.setText(mTitleView.getContext().getResources().getString(resId));
    }

    @Override
    public void onClick(View view) {
        // The home button is matched by id and the trigger by reference, so only these two views
        // take part.
        if (view.getId() == R.id.home) {
            if (mDrawerLayout.isDrawerVisible(GravityCompat.START))
                mDrawerLayout.closeDrawer(GravityCompat.START);
            else
                mDrawerLayout.openDrawer(GravityCompat.START);
        }
        else if (view == mSpinnerSelectedView) {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            // The popup is built lazily on the first trigger click and reused afterwards, so each
            // click alternates between showing it and dismissing it.
            if (mDropWindow == null) {
                mDropWindow = generatePopupWindow(mAdapter);
            }
            if (mDropWindow.isShowing()) {
                mDropWindow.dismiss();
            }
            else {
                // Anchored below the trigger view itself.
                mDropWindow.showAsDropDown(view);
            }
        }
    }

    private View generateListView(BaseAdapter adapter) {
        View view = mInflater.inflate(R.layout.view_poplist, null);

        return view;
    }

    private PopupWindow generatePopupWindow(BaseAdapter adapter) {
        View view = mInflater.inflate(R.layout.view_poplist, null);
        ListView mListView = (ListView) view.findViewById(R.id.listview);
        ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_dropdown_item_1line, new String[] {"asdasd","asdasd"});
        // The ListView shows the caller's adapter; a null adapter gives an empty list.
        mListView.setAdapter(adapter);


        // Fixed at 200 pixels wide, with height wrapping the list.
        PopupWindow window = new PopupWindow(view, 200, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.menu_dropdown_bg));
        // Focusable and outside-touchable with a background set, so a touch outside or the back
        // key dismisses the popup.
        window.setFocusable(true);
        window.setOutsideTouchable(true);
        window.update();

        return window;
    }
}
