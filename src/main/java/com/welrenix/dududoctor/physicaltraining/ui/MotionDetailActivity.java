/*
 * Shows the detail screen for one sports motion. intent2Here puts the motion id into the intent.
 * onCreate reads it, inflates the layout, assigns the view fields in setup and then requests the
 * motion detail for the current patient. On success, bindData fills the title, category, animated
 * image and three labelled text lists, and feeds the group image URLs into the banner. It also
 * keeps the page counter and step description in step with the banner's selected index.
 */
package com.welrenix.dududoctor.physicaltraining.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.physicaltraining.entity.SportsMotionDetail;
import com.welrenix.dududoctor.physicaltraining.network.RestApi;
import com.welrenix.dududoctor.physicaltraining.view.BannerMiddleScrollView;
import com.welrenix.dududoctor.physicaltraining.view.SportsTextListView;

import java.util.Locale;

public class MotionDetailActivity extends DuduDoctorBaseActivity {

    private int motionId;
    TextView tvSportsTitle;
    TextView tvCategory;
    TextView tvMotionTitle;
    TextView tvPageIndex;
    BannerMiddleScrollView rvMotionsBanner;
    TextView tvMotionsText;
    SportsTextListView sportsToolsView;
    SportsTextListView sportsFeelView;
    SportsTextListView sportsBenefitView;
    ImageView imgGif;

    public static void intent2Here(Context context, int motionId) {
        Intent intent = new Intent(context, MotionDetailActivity.class);
        // The "motionId" key must match the one read in onCreate.
        intent.putExtra("motionId", motionId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        setTitle("动作详情");
        setContentView(com.welrenix.dududoctor.physicaltraining.R.layout.activity_sports_detail);
        // Falls back to 0 when the extra is missing, so a launch without intent2Here requests
        // motion 0.
        motionId = getIntent().getIntExtra("motionId", 0);
        // setup runs after setContentView and before loadData, because bindData writes into the
        // view fields that setup assigns.
        setup();
        loadData();
    }

    private void setup() {
        tvSportsTitle = (TextView) $(com.welrenix.dududoctor.physicaltraining.R.id.tvSportsTitle);
        tvCategory = (TextView) $(com.welrenix.dududoctor.physicaltraining.R.id.tvCategory);
        tvMotionTitle = (TextView) $(com.welrenix.dududoctor.physicaltraining.R.id.tvMotionTitle);
        tvPageIndex = (TextView) $(com.welrenix.dududoctor.physicaltraining.R.id.tvPageIndex);
        rvMotionsBanner = (BannerMiddleScrollView) $(com.welrenix.dududoctor.physicaltraining.R.id.rvMotionsBanner);
        tvMotionsText = (TextView) $(com.welrenix.dududoctor.physicaltraining.R.id.tvMotionsText);
        sportsToolsView = (SportsTextListView) $(com.welrenix.dududoctor.physicaltraining.R.id.sportsToolsView);
        sportsFeelView = (SportsTextListView) $(com.welrenix.dududoctor.physicaltraining.R.id.sportsFeelView);
        sportsBenefitView = (SportsTextListView) $(com.welrenix.dududoctor.physicaltraining.R.id.sportsBenefitView);
        imgGif = (ImageView) $(com.welrenix.dududoctor.physicaltraining.R.id.imgGif);
    }

    private void loadData() {
        RestApi.newInstance()
                .getSportsMotionInfo(getPatient().UserId, motionId)
                .subscribe(new RxLoadingDialogSubscribe<RestApiResponse<SportsMotionDetail>>(this) {
                    @Override
                    public void onResponseSuccess(RestApiResponse<SportsMotionDetail> response) {
                        // Only the success callback is overridden here, and it passes the result
                        // object on unchanged.
                        bindData(response.Result);
                    }
                });
    }

    private void bindData(final SportsMotionDetail sportsMotionDetail) {
        tvSportsTitle.setText(sportsMotionDetail.MotionTitle);
        // The tag is appended to the category label; a null tag shows as "分类：null" through string
        // concatenation.
        tvCategory.setText("分类：" + sportsMotionDetail.MotionTag);

        // Glide decodes the URL as a GIF and center-crops it into imgGif.
        Glide.with(this).load(sportsMotionDetail.GifImgUrl).asGif().centerCrop().into(imgGif);

        sportsToolsView.bindData("所需器械：", sportsMotionDetail.ToolList);
        sportsFeelView.bindData("跟做感受：", sportsMotionDetail.FeelList);
        sportsBenefitView.bindData("动作好处：", sportsMotionDetail.ConduceList);

        // URLs are copied in list order, so banner index i corresponds to GroupImgArray entry i.
        // The listener relies on this when it fetches the description.
        String[] imageUrls = new String[sportsMotionDetail.GroupImgArray.size()];
        for (int i = 0; i < imageUrls.length; i++) {
            imageUrls[i] = sportsMotionDetail.GroupImgArray.get(i).ImgUrl;
        }
        rvMotionsBanner.bindData(imageUrls);

        BannerMiddleScrollView.OnSelectedIndexChangedListener listener = new BannerMiddleScrollView.OnSelectedIndexChangedListener() {
            @Override
            public void onSelectedIndexChanged(int selectedIndex, int count) {
                // Converts the zero-based banner index to a one-based counter over the total
                // count.
                String text = String.format(Locale.getDefault(), "%1d/%2d", selectedIndex + 1, count);
                tvPageIndex.setText(text);

                String des = sportsMotionDetail.GroupImgArray.get(selectedIndex).Description;
                // Each '#' in the description becomes a line break. A null description is passed
                // to setText unchanged.
                if (des != null) des = des.replace("#", "\n");
                tvMotionsText.setText(des);
            }
        };
        rvMotionsBanner.setOnSelectedIndexChangedListener(listener);
        // The listener is fired by hand for index 0 so the counter and text show before any
        // scrolling. It is skipped for an empty image list, where get(0) would throw.
        if (imageUrls.length > 0) listener.onSelectedIndexChanged(0, imageUrls.length);
    }
}
