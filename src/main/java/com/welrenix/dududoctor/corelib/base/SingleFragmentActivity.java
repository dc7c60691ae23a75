/*
 * Hosts one fragment inside an activity, with the fragment chosen at launch time by class name.
 * The static openPage, openPage2, getIntent and toHereNewTask helpers write the fragment class
 * name, an optional argument Bundle, a navigation-button flag and an animation type into Intent
 * extras, and the getIntent route also writes a theme. onCreate reads these back, applies the
 * theme before super.onCreate and inflates the layout. It then either instantiates the fragment or
 * looks up the one the fragment manager restored. The held fragment is later asked first on back
 * presses through IOnBackPressedCallBackV2.
 */
package com.welrenix.dududoctor.corelib.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StyleRes;
import android.support.v4.app.Fragment;

import com.welrenix.dududoctor.corelib.R;

/**
 * 简化一个单Fragment 加上Activity的组合
 */
public class SingleFragmentActivity extends DuduDoctorBaseActivity
{
    /**
     * Extra keys shared by the static launchers, which write them, and onCreate, which reads them,
     * so a subclass started through openPage2 or getIntent depends on the same keys.
     */
    public static final String CLASS_FRAGMENT = "class_fragment";
    public static final String ARGUMENTS_TO_FRAGMENT = "arguments_to_fragment";
    public static final String PARAM_SHOW_NAVBUTTON = "param_show_navbutton";
    public static final String PARAM_THEME = "param_theme";

    /**
     * 内部使用Fragment()
     * 其他生命周期使用(onBackPressed等)
     * 要求不建议写死Fragment,采用强制转换Fragment类型为接口类型(IOnBackPressedCallBack等)
     */
    protected Fragment fragment = null;

    /**
     * Starts as true and is overwritten in onCreate from PARAM_SHOW_NAVBUTTON, which also falls
     * back to true when the extra is absent.
     */
    private boolean isShowNavigationButton = true;
    private boolean isHiddenKeyBack = false;

    /**
     * @param toActivity
     * @param isShowNavigationButton 该activity是否显示上导航按钮
     * @param targetFragClass 需要被启动的fragment类
     * @param args fragment参数
     * @param animationType 切换动画类型
     */
    public static void openPage2(Context context
            , Class toActivity
            , boolean isShowNavigationButton
            , Class targetFragClass
            , Bundle args
            , int animationType) {
        // Passes theme 0, which onCreate treats as keeping the activity's own theme.
        openPage2(context, toActivity, 0, isShowNavigationButton, targetFragClass, args, animationType);
    }

    public static void openPage2(Context context
            , Class toActivity
            , boolean isShowNavigationButton
            , Class targetFragClass
            , Bundle args) {
        // The overloads fill in defaults along the chain: navigation button shown, no arguments,
        // animation type 0 and theme 0.
        openPage2(context, toActivity, isShowNavigationButton, targetFragClass, args, 0);
    }

    public static void openPage2(Context context, Class toActivity, Class targetFragClass, Bundle args) {
        openPage2(context, toActivity, true, targetFragClass, args);
    }

    public static void openPage2(Context context, Class toActivity, Class targetFragClass, int animationType) {
        openPage2(context, toActivity, true, targetFragClass, null, animationType);
    }

    public static void openPage2(Context context, Class toActivity, Class targetFragClass) {
        openPage2(context, toActivity, targetFragClass, null);
    }

    /**
     * @param toActivity
     * @param theme 主题, 0表示不设置
     * @param isShowNavigationButton 该activity是否显示上导航按钮
     * @param targetFragClass 需要被启动的fragment类
     * @param args fragment参数
     * @param animationType 切换动画类型
     */
    public static void openPage2(Context context
            , Class toActivity
            , int theme
            , boolean isShowNavigationButton
            , Class targetFragClass
            , Bundle args
            , int animationType) {
        // getIntent already writes PARAM_SHOW_NAVBUTTON as true and animation type 0, and putting
        // the same keys again replaces those values with the caller's.
        Intent intent = getIntent(context, toActivity, theme, targetFragClass, args);
        intent.putExtra(PARAM_SHOW_NAVBUTTON, isShowNavigationButton);
        intent.putExtra("param_animation_type", animationType);
        context.startActivity(intent);
    }

    /**
     * Returns the Intent without starting it, so the caller chooses how to launch it;
     * targetFragClass must not be null because getName is called on it at once.
     */
    public static Intent getIntent(Context context
            , Class toActivity
            , @StyleRes int theme
            , Class targetFragClass
            , Bundle args) {
        Intent intent = new Intent(context, toActivity);
        intent.putExtra(CLASS_FRAGMENT, targetFragClass.getName());
        intent.putExtra(PARAM_SHOW_NAVBUTTON, true);
        intent.putExtra("param_animation_type", 0);
        intent.putExtra(PARAM_THEME, theme);
        // A null args leaves the extra absent, so getBundleExtra in onCreate yields null and the
        // fragment receives null arguments.
        if (args != null) {
            intent.putExtra(ARGUMENTS_TO_FRAGMENT, args);
        }
        return intent;
    }

    public static Intent getIntent(Context context
            , Class toActivity
            , Class targetFragClass
            , Bundle args
    ) {
        return getIntent(context, toActivity, 0, targetFragClass, args);
    }

    /**
     * 界面跳转
     * @param classReplace
     */
    public static void toHere(Context context, Class classReplace) {
        // Starts the given class with no extras at all.
        Intent intent = new Intent(context, classReplace);
        context.startActivity(intent);
    }

    public static void toHereNewTask(Context context
            , Class toActivity
            , boolean isShowNavigationButton
            , Class targetFragClass
            , Bundle args
            , int animationType) {
        Intent intent = new Intent(context, toActivity);
        // NEW_TASK allows starting from a non-Activity Context. No theme extra is written, so
        // onCreate keeps the default theme.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(CLASS_FRAGMENT, targetFragClass.getName());
        intent.putExtra(PARAM_SHOW_NAVBUTTON, isShowNavigationButton);
        intent.putExtra("param_animation_type", animationType);
        if (args != null) {
            intent.putExtra(ARGUMENTS_TO_FRAGMENT, args);
        }
        context.startActivity(intent);
    }

    public static void openPage(Context context
                        , boolean isShowNavigationButton
                        , Class targetFragClass
                        , Bundle args
                        , int animationType) {
        // Always targets this class itself, while openPage2 takes the activity class as a
        // parameter.
        Intent intent = new Intent(context, SingleFragmentActivity.class);
        intent.putExtra(CLASS_FRAGMENT, targetFragClass.getName());
        intent.putExtra(PARAM_SHOW_NAVBUTTON, isShowNavigationButton);//导航条上是否显示导航按钮
        intent.putExtra("param_animation_type", animationType);
        if (args != null) {
            intent.putExtra(ARGUMENTS_TO_FRAGMENT, args);
        }
        context.startActivity(intent);
    }

    public static void openPage(Context context
            , boolean isShowNavigationButton
            , Class targetFragClass
            , Bundle args) {
        openPage(context, isShowNavigationButton, targetFragClass, args, 0);
    }

    public static void openPage(Context context, Class targetFragClass, Bundle args) {
        openPage(context, true, targetFragClass, args);
    }

    public static void openPage(Context context, Class targetFragClass, int animationType) {
        openPage(context, true, targetFragClass, null, animationType);
    }

    public static void openPage(Context context, Class targetFragClass) {
        openPage(context, targetFragClass, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The navigation flag is read from the Intent on every creation, so a recreated page
        // keeps it.
        isShowNavigationButton = getIntent().getBooleanExtra(PARAM_SHOW_NAVBUTTON, true);
        isShowNavigationButton();
        // setTheme has to run before super.onCreate and setContentView for the theme to reach the
        // views created there; 0 means no override.
        int theme = getIntent().getIntExtra(PARAM_THEME, 0);
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        setContentView(setContentViewLayout());
        // After recreation the fragment manager has already restored the fragment, so it is
        // fetched by tag instead of adding a second copy on top of it.
        if (savedInstanceState != null ) {
            fragment = getFragment();
        } else {
            String clazz = getIntent().getStringExtra(CLASS_FRAGMENT);
            try {
                // The class needs a public no-argument constructor. Any exception here, including
                // a null class name, is only printed and leaves R.id.layout_data without a
                // fragment.
                fragment = (Fragment) Class.forName(clazz).newInstance();
                fragment.setArguments(getIntent().getBundleExtra(ARGUMENTS_TO_FRAGMENT));
                // The tag "Fragment" is the one getFragment searches for after recreation, so the
                // two strings must stay equal.
                getSupportFragmentManager().beginTransaction().replace(R.id.layout_data, fragment, "Fragment").commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
    /**
     * Subclasses may return another layout, but it must contain R.id.layout_data, the container
     * onCreate places the fragment into.
     */
    @LayoutRes
    protected int setContentViewLayout(){
        return R.layout.activity_fragment;
    }

    protected Fragment getFragment(){
        return getSupportFragmentManager().findFragmentByTag("Fragment");
    }

    /**
     * Activity是否展示导航按钮
     * @return
     */
    @Override
    protected boolean isShowNavigationButton() {
        return isShowNavigationButton;
    }

    /**
     * 允许 子fragment 可以实现该接口，
     * 在关闭back,home按钮前，先给子fragment回调的接口
     */
    public interface IOnBackPressedCallBack {
        /**
         * 当按下返回键时此方法时被回调
         * Activity统一处理一些返回按钮的UI操作
         * @param type
         * @param isHome
         */
        void onBackPressed(String type, boolean isHome);
    }

    /**
     * 允许 子fragment 可以实现该接口，
     * 在关闭back,home按钮前，先给子fragment回调的接口
     */
    public interface IOnBackPressedCallBackV2 {
        /**
         * 当按下关闭键时，先执行此接口回调
         * @param type
         * @param isHome
         * @return 返回true,表示此次关闭被做拦截,将不执行默认关闭操作
         */
        boolean onPrePressBack(String type, boolean isHome);
    }

    @Override
    public boolean onPreBackPressed(boolean isHome) {
        boolean isHandle = false;
        // A fragment implementing IOnBackPressedCallBackV2 decides alone, passing a null type.
        // Otherwise a back-key press (isHome false) is intercepted only when the navigation button
        // is hidden. Example: button hidden and no V2 fragment gives true for the back key and
        // false for home.
        if (fragment != null && fragment instanceof IOnBackPressedCallBackV2) {
            isHandle = ((IOnBackPressedCallBackV2) fragment).onPrePressBack(null, isHome);
        } else if (!isHome && !isShowNavigationButton()) {
            isHandle = true;
        }
        return isHandle;
    }
}
