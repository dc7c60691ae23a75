/*
 * Base for the pregnancy-weight fragments. It adds a tips menu item that opens the
 * weight-management description page and logs the "AboutWeightEntry" event. It also closes its
 * activity when an OnFinishUiEvent arrives carrying this fragment's code. Subclasses override
 * setFinishUICode to give each screen its own code, and can override the empty hideInputMethod to
 * drop the keyboard before a menu item is handled. This class does not register itself with
 * EventBus; subclasses that want finish events must do so.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.event.OnFinishUiEvent;
import com.welrenix.dududoctor.network.NetConfig;

public class BMIBaseFragment extends BaseFragment {
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_tips_info, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Runs before every menu item, including items passed on to super.
        hideInputMethod();
        boolean result;
        int id = item.getItemId();
        if (id == R.id.action_tips_info) {
            toWeightProfile();
            result = true;
        }else{
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    protected void toWeightProfile(){
        Intent intent = WebpageActivity.generateIntent(getContext(), "孕期体重管理", NetConfig.BusinessUrl.TOOLS_DESC, false);
        WebpageActivity.toIntent(getContext(), intent);
        UmengEventHandler.submitEvent(getContext(), "AboutWeightEntry");
    }

    protected void hideInputMethod(){

    }

    protected int setFinishUICode() {
        return 100; // 不要跟其他fragment的code重复了
    }

    public void onEventMainThread(OnFinishUiEvent event) {
        // Events for other screens are ignored, so one broadcast can close a chosen set of pages;
        // the null check covers a fragment already detached from its activity.
        if (event.codeUI == setFinishUICode()) {
            if (getActivity() != null)
                getActivity().finish();
        }
    }

}
