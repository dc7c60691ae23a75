/*
 * Binds OfflineLoginActivity's two TitleEditText fields, the forgot-password ImageView and the
 * login Button by id from source. reset sets all four back to null.
 */
package com.welrenix.patient.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.welrenix.patient.R;
import com.welrenix.patient.view.TitleEditText;

public class OfflineLoginActivity$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final OfflineLoginActivity target, Object source) {
        android.view.View view;
        view = finder.findRequiredView(source, R.id.title_et_username, "field 'mTitleEtUsername'");
        target.mTitleEtUsername = (TitleEditText)view;
        view = finder.findRequiredView(source, R.id.title_et_password, "field 'mTitleEtPassword'");
        target.mTitleEtPassword = (TitleEditText)view;
        // The field is declared as an ImageView, so the view with id btn_foget_pwd must be an
        // ImageView or the cast fails.
        view = finder.findRequiredView(source, R.id.btn_foget_pwd, "field 'mBtnFogetPwd'");
        target.mBtnFogetPwd = (ImageView)view;
        view = finder.findRequiredView(source, R.id.btn_login, "field 'mBtnLogin'");
        target.mBtnLogin = (Button)view;
    }

    /**
     * Drops the view references so they are not kept after the views are released.
     */
    public static void reset(OfflineLoginActivity target) {
        target.mTitleEtUsername = null;
        target.mTitleEtPassword = null;
        target.mBtnFogetPwd = null;
        target.mBtnLogin = null;
    }
}
