/*
 * Renders one guide page chosen by the position stored in its arguments: pages 0 and 1 show an
 * image, a text image and a background color, and any other position shows the third set plus the
 * cancel and login buttons. Either button stores the current version code in LocalConfig under
 * "VersionCode" and finishes the host activity, after sending the user to the main pager or to
 * offline login.
 */
package com.welrenix.patient.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.welrenix.dududoctor.corelib.utils.DeviceUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.common.LocalConfig;

public class GuideItemFragment extends Fragment implements View.OnClickListener{

    private static final String EXTRA_POSTION = "EXTRA_POSTION";

    @InjectView(R.id.img_guide)
    ImageView mImgGuide;
    @InjectView(R.id.view_bg)
    RelativeLayout mViewBg;
    @InjectView(R.id.img_guide_text)
    ImageView mImgGuideText;
    @InjectView(R.id.btn_cancel)
    Button mBtnCancel;
    @InjectView(R.id.btn_login)
    Button mBtnLogin;

    /**
     * The position is kept in the arguments rather than in a field, so a recreated fragment gets
     * the same page back.
     */
    public static GuideItemFragment newInstance(int postion){
        GuideItemFragment guideItemFragment = new GuideItemFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_POSTION, postion);
        guideItemFragment.setArguments(bundle);
        return guideItemFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_guide_item, container, false);
        ButterKnife.inject(this, view);

        int pos = getArguments().getInt(EXTRA_POSTION);

        ((View)mBtnCancel.getParent()).setVisibility(View.GONE);

        // The button row, the cancel button's parent, is hidden just above and shown again only in
        // the final branch, so pages 0 and 1 never expose the buttons.
        if(pos == 0){
            mImgGuide.setImageResource(R.drawable.guide01_photo);
            mImgGuideText.setImageResource(R.drawable.guide01_text);
            mViewBg.setBackgroundColor(getResources().getColor(R.color.guide_bg_1));
        }else if(pos == 1){
            mImgGuide.setImageResource(R.drawable.guide02_photo);
            mImgGuideText.setImageResource(R.drawable.guide02_text);
            mViewBg.setBackgroundColor(getResources().getColor(R.color.guide_bg_2));
        }else{
            mImgGuide.setImageResource(R.drawable.guide03_photo);
            mImgGuideText.setImageResource(R.drawable.guide03_text);

            ((View)mBtnCancel.getParent()).setVisibility(View.VISIBLE);
            mViewBg.setBackgroundColor(getResources().getColor(R.color.guide_bg_3));
            mBtnCancel.setOnClickListener(this);
            mBtnLogin.setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onClick(View v) {
        // Disabling the tapped button blocks a second tap from launching the next screen twice
        // before finish takes effect.
        v.setEnabled(false);
        if(v.getId() == R.id.btn_cancel){
            MainPagerActivity.intent2Here(getActivity(), 0);
        }else {
            Intent intent = new Intent(getActivity(), OfflineLoginActivity.class);
            startActivity(intent);

        }
        int versionCode = DeviceUtils.getVersionCode(getActivity());
        LocalConfig.putInt("VersionCode", versionCode);
        getActivity().finish();
    }

}
