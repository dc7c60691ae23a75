/*
 * Hosts one fragment whose class is chosen at launch time. The static openPage, openPage2,
 * getIntent and toHereNewTask helpers pack the fragment's class name, a navigation-button flag, an
 * animation type and optional arguments into an Intent. onCreate reads these back, builds the
 * fragment by reflection and places it in R.id.layout_data under the tag "Fragment". After
 * recreation the fragment manager restores that fragment, and the same tag finds it again. Back
 * presses go first to the hosted fragment when it implements IOnBackPressedCallBackV2.
 */
package com.welrenix.dududoctor.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.v4.app.Fragment;

import com.welrenix.dududoctor.R;

/**
 * 嵌套Fragment的Activity
 */
public class SingleFragmentActivity extends DuduDoctorBaseActivity {
    /**
     * These keys are shared by the launch helpers and onCreate. The class extra holds the name
     * from Class.getName, so Class.forName can load it back.
     */
    public static final String CLASS_FRAGMENT = "class_fragment";
    public static final String ARGUMENTS_TO_FRAGMENT = "arguments_to_fragment";
    public static final String PARAM_SHOW_NAVBUTTON = "param_show_navbutton";

    /**
     * Holds the fragment built in onCreate, or the one found by tag after recreation. It stays
     * null when reflection fails.
     */
    protected Fragment fragment = null;

    private boolean isShowNavigationButton = true;

    private boolean isHiddenKeyBack = false;
    /**
     * The fullest overload; the others feed into it. For example openPage(ctx, cls) becomes
     * openPage(ctx, cls, null), then openPage(ctx, true, cls, null), and finally this call with
     * animationType 0.
     */
    public static void openPage(Context context, boolean isShowNavigationButton, Class targetFragClass, Bundle bundle, int animationType)
    {
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra(CLASS_FRAGMENT, targetFragClass.getName());
        intent.putExtra(PARAM_SHOW_NAVBUTTON, isShowNavigationButton);
        // The animation type is stored under a literal key, not one of the constants above.
        // Overloads without an animation argument pass 0.
        intent.putExtra("param_animation_type", animationType);
        // With no bundle the arguments extra is left unset, so the fragment's arguments come out
        // null.
        if (bundle != null)
        {
            intent.putExtra(ARGUMENTS_TO_FRAGMENT, bundle);
        }
        context.startActivity(intent);
    }

    /*
    *@param isShowNavigationButton 是否显示导航栏按钮
    * @param targetFragClass SingleFragmentActivity 嵌套的Fragment的Class类型
     */
    public static void openPage(Context context, boolean isShowNavigationButton, Class targetFragClass, Bundle bundle)
    {
       openPage(context, isShowNavigationButton, targetFragClass, bundle, 0);
    }

    public static void openPage(Context context, Class targetFragClass, Bundle bundle)
    {
        openPage(context, true, targetFragClass, bundle);
    }
    /*
    * @param animationType 值参考Constant文件的 animation_***类型
     */
    public static void openPage(Context context, Class targetFragClass, int animationType)
    {
        openPage(context, true, targetFragClass, null, animationType);
    }
    public static void openPage(Context context, Class targetFragClass)
    {
       openPage(context, targetFragClass, null);
    }

    //以下渐变拓展
    public static void openPage2(Context context, Class toActivity, boolean isShowNavigationButton, Class targetFragClass, Bundle bundle, int animationType)
    {
        // Puts in the same extras as openPage, but the caller picks the activity class, so a
        // subclass such as SingleFragmentOfResizeV2Activity can be the host.
        Intent intent = new Intent(context, toActivity);
        intent.putExtra(CLASS_FRAGMENT, targetFragClass.getName());
        intent.putExtra(PARAM_SHOW_NAVBUTTON, isShowNavigationButton);
        intent.putExtra("param_animation_type", animationType);
        if (bundle != null)
        {
            intent.putExtra(ARGUMENTS_TO_FRAGMENT, bundle);
        }
        context.startActivity(intent);
    }

    /*
    *@param isShowNavigationButton 是否显示导航栏按钮
    * @param targetFragClass SingleFragmentActivity 嵌套的Fragment的Class类型
     */
    public static void openPage2(Context context, Class toActivity, boolean isShowNavigationButton, Class targetFragClass, Bundle bundle)
    {
       openPage2(context, toActivity, isShowNavigationButton, targetFragClass, bundle, 0);
    }
    /**
     * Builds the openPage2 intent with the navigation button on and animation type 0, and returns
     * it without starting it. Because it is static and takes parameters, it is an overload and
     * leaves the activity's own getIntent() untouched.
     */
    public static Intent getIntent(Context context, Class toActivity, Class targetFragClass, Bundle bundle)
    {
        Intent intent = new Intent(context, toActivity);
        intent.putExtra(CLASS_FRAGMENT, targetFragClass.getName());
        intent.putExtra(PARAM_SHOW_NAVBUTTON, true);
        intent.putExtra("param_animation_type", 0);
        if (bundle != null)
        {
            intent.putExtra(ARGUMENTS_TO_FRAGMENT, bundle);
        }
        return intent;
    }

    public static void openPage2(Context context, Class toActivity, Class targetFragClass, Bundle bundle)
    {
        openPage2(context, toActivity, true, targetFragClass, bundle);
    }
    /*
    * @param animationType 值参考Constant文件的 animation_***类型
     */
    public static void openPage2(Context context, Class toActivity, Class targetFragClass, int animationType)
    {
        openPage2(context, toActivity, true, targetFragClass, null, animationType);
    }
    public static void openPage2(Context context, Class toActivity, Class targetFragClass)
    {
       openPage2(context, toActivity, targetFragClass, null);
    }


    public static void toHere(Context context, Class toActivity)
    {
        // The intent carries no extras.
        Intent intent = new Intent(context, toActivity);
        context.startActivity(intent);
    }

    public static void toHereNewTask(Context context, Class toActivity, boolean isShowNavigationButton, Class targetFragClass, Bundle bundle, int animationType)
    {
        Intent intent = new Intent(context, toActivity);
        // FLAG_ACTIVITY_NEW_TASK lets the launch work from a non-activity Context. setFlags
        // replaces any flags already set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CLASS_FRAGMENT, targetFragClass.getName());
        intent.putExtra(PARAM_SHOW_NAVBUTTON, isShowNavigationButton);
        intent.putExtra("param_animation_type", animationType);
        if (bundle != null)
        {
            intent.putExtra(ARGUMENTS_TO_FRAGMENT, bundle);
        }
        context.startActivity(intent);
    }



    /**
     * Subclasses override this to swap the layout. Whatever they return must still contain
     * R.id.layout_data, the container that onCreate fills.
     */
    protected @LayoutRes int setContentViewLayout() {
        return R.layout.activity_fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is read from the intent on every creation, before super.onCreate, so a
        // recreated page keeps it.
        isShowNavigationButton = getIntent().getBooleanExtra(PARAM_SHOW_NAVBUTTON, true);
        isShowNavigationButton();
        super.onCreate(savedInstanceState);
        setContentView(setContentViewLayout());
        // A fragment is built only on first creation. After recreation the fragment manager has
        // already restored it, and a second replace would create a duplicate.
        if (savedInstanceState == null) {
            String clazz = getIntent().getStringExtra(CLASS_FRAGMENT);
            try {
                // The class needs a public no-argument constructor. A null, unknown or
                // non-fragment class name lands in the catch below, which leaves fragment null and
                // the container empty.
                fragment = (Fragment) Class.forName(clazz).newInstance();
                fragment.setArguments(getIntent().getBundleExtra(ARGUMENTS_TO_FRAGMENT));
                // This tag must match the one getFragment looks up.
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_data, fragment, "Fragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            fragment = getFragment();
        }
    }

    protected Fragment getFragment() {
        return getSupportFragmentManager().findFragmentByTag("Fragment");
    }

    @Override
    protected boolean isShowNavigationButton() {
        return isShowNavigationButton;
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        boolean ret = false;
        // A fragment implementing the callback decides the result alone. It is passed null as
        // requestData and isHome as the system-back flag.
        if(fragment != null && fragment instanceof IOnBackPressedCallBackV2)
        {
            IOnBackPressedCallBackV2 backPressedFragCallBackSoft = (IOnBackPressedCallBackV2) fragment;
            ret =  backPressedFragCallBackSoft.onPrePressBack(null, isHome);
        }
        else if(!isHome && !isShowNavigationButton()){
            //等于返回键，同时没有初始化菜单也放行
            ret = true;
        }
        // Example: a hardware back press (isHome false) on a page opened without the navigation
        // button, where the fragment lacks the callback, returns true. If the button were shown,
        // it would return false.
        return ret;
    }

    /**
     * onPreBackPressed checks only the V2 interface, so a fragment implementing just this one gets
     * the default handling.
     */
    public interface IOnBackPressedCallBack{
        /*
        * @param requestData 表示用户在上个页面可能回填的参数
         */
        public void onBackPressed(String requestData, boolean isSystemBack);
    }

    public interface IOnBackPressedCallBackV2{
        /*
        * @param requestData 表示用户在上个页面可能回填的参数
         * @return 表示是否需要继续后退或者系统按home,为true表示外层activity需要继续执行它的onBackPress方法
         */
        public boolean onPrePressBack(String requestData, boolean isSystemBack);
    }
}
