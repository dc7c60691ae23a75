package com.welrenix.patient.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.welrenix.dududoctor.corelib.webpage.WebpageFragment;
import com.welrenix.library.network.NetConfig;

/**
 * 文字说明页: the server's text pages, by the extra "content" ("ProductIntro" 公司简介,
 * "ServiceAgreement" 服务协议), titled by the extra "mTitle" when there is one.
 */
public class CommonTextActivity extends PatientBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("mTitle");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (savedInstanceState == null) {
            String url = NetConfig.API_BASE_URL + "notices/pro/" + getIntent().getStringExtra("content") + ".html";
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, WebpageFragment.newInstanceForURL(url)).commit();
        }
    }
}
