/*
 * Shows a waiting animation for three seconds, then opens the PARA_URL extra in a viewing app and
 * closes. With no URL it shows a fallback layout instead, and its phone button dials the service
 * number. onStop cancels both the timer and the animation, so leaving within the three seconds
 * means the URL is never opened.
 */
package com.welrenix.library.ui;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.welrenix.library.R;

import java.util.Timer;
import java.util.TimerTask;

public class BuyMedicationActivity extends ActionBarActivity implements View.OnClickListener
{
	Timer mTimer;
	AnimationDrawable mAnimDrawable;
	ImageView mImg;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_medication);
		final String url = getIntent().getStringExtra("PARA_URL");
		if (TextUtils.isEmpty(url))
		{
			findViewById(R.id.layout_medication).setVisibility(View.GONE);
			findViewById(R.id.layout_no_medication).setVisibility(View.VISIBLE);
			findViewById(R.id.btn_phone).setOnClickListener(this);
		}
		else
		{
			mImg = (ImageView) findViewById(R.id.view_point_play);
			mTimer = new Timer();
			mTimer.schedule(new TimerTask()
			{
				
				@Override
				public void run()
				{
					// A TimerTask runs on the timer's own thread, so starting the activity and
					// finishing are posted to the UI thread.
					runOnUiThread(new Runnable()
					{
						
						@Override
						public void run()
						{
							if (!TextUtils.isEmpty(url))
							{
								Uri uri = Uri.parse(url);
								startActivity(new Intent(Intent.ACTION_VIEW, uri));								
							}
							finish();
						}
					});
				}
			}, 3000);
			// The image in the layout must hold an AnimationDrawable, or this cast throws.
			mAnimDrawable = (AnimationDrawable) mImg.getDrawable();
			if (mAnimDrawable != null)
			{
				mAnimDrawable.start();
			}
		}
	}
	@Override
	protected void onStop()
	{
		super.onStop();
		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer = null;
		}
		if (mAnimDrawable != null)
		{
			mAnimDrawable.stop();
			mAnimDrawable = null;
		}
	}
	@Override
	public void onClick(View v)
	{
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getResources().getString(R.string.info_service_tel_num)));
        startActivity(intent);
		
	}
}
