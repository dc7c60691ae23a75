package com.welrenix.patient.ui;

import android.text.TextUtils;

import com.welrenix.dududoctor.corelib.webpage.BaseWebpageActivity;
import com.welrenix.library.network.NetConfig;

/**
 * 文字说明页: the server's text pages, by the extra "content" ("ProductIntro" 公司简介,
 * "ServiceAgreement" 服务协议), titled by the extra "mTitle" when there is one.
 */
public class CommonTextActivity extends BaseWebpageActivity {

    @Override
    protected void settup() {
        String title = getIntent().getStringExtra("mTitle");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }

    @Override
    public String getUrl() {
        return NetConfig.API_BASE_URL + "notices/pro/" + getIntent().getStringExtra("content") + ".html";
    }
}
