/*
 * A header view that shows a question's formatted patient details and has a grid adapter that
 * loads image URLs into thumbnails. Child views and image options are looked up in
 * onFinishInflate, so setData only works on an instance inflated from XML. show and hide toggle
 * the inner container for IVisibilityHeader, and getView hands over the header itself.
 */
package com.welrenix.library.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.welrenix.library.R;
import com.welrenix.dududoctor.corelib.entity.Question;
import com.welrenix.library.network.AsyncImageLoader;

public class PatientInfoView extends LinearLayout implements IVisibilityHeader
{
	private TextView mTvBasicInfo;
	private GridView mGvImg;
	private int mPickImgWidth;
	ViewStub mImgForbidStub;
	View mImgForbidView;
	Context mContext;
	public PatientInfoView(Context context)
	{
		super(context);
	}

	public PatientInfoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		mTvBasicInfo = (TextView) findViewById(R.id.tv_basic_info);
		mGvImg = (GridView) findViewById(R.id.gv_pickedimg);
		mViewContainer = findViewById(R.id.view_container);
		int w = getWidth();
       	System.out.println("" + w);
		mPickImgWidth = getResources().getDimensionPixelSize(R.dimen.pick_img_width);


		mImgForbidStub = (ViewStub)findViewById(R.id.viewstub_imgforbid);
		mContext = getContext();
		
		// RGB_565 stores two bytes per pixel instead of four. Resetting the view before loading
		// makes a recycled cell show the stub image rather than an old picture until the new one
		// arrives.
		mImageOptions = AsyncImageLoader.getDefaultDisplayImageOptionsBuild()
				.bitmapConfig(Bitmap.Config.RGB_565)
                .showStubImage(R.drawable.ic_empty)
                .resetViewBeforeLoading(true).build();
	}
	public void setData(Question question, boolean isLimit)
	{
		mTvBasicInfo.setText(question.getFormatInfo(getContext()));
		mImgWidth = getResources().getDimensionPixelOffset(R.dimen.msg_image_width);
		mIsLimit = isLimit;
	}
	int mImgWidth;
	DisplayImageOptions mImageOptions;
	/**
	 * A null or empty url returns without touching the view, so a recycled cell keeps what it
	 * showed before. Otherwise the old bitmap is cleared before the asynchronous load starts.
	 */
	private void initImage(ImageView imgView, String url)
	{
		if (!TextUtils.isEmpty(url))
		{
			imgView.setImageBitmap(null);
			
			AsyncImageLoader.load(url, imgView, mImageOptions, null);
		}
	}
	boolean mIsLimit;
	/**
	 * Needs a non-null path array, since getCount reads its length; each grid cell takes the path
	 * at its own index.
	 */
	class GridPickedAdapter extends BaseAdapter
	{
		private static final int ITEM_COUNT = 3;
		/**
		 * 数据集合
		 */
		private String[] imgPathList;
		public GridPickedAdapter(String[] imgPathList)
		{
			this.imgPathList = imgPathList;
		}

		@Override
		public int getCount()
		{
			return imgPathList.length;
		}

		@Override
		public Object getItem(int pos)
		{
			return imgPathList[pos];
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(final int postion, View convertView, ViewGroup arg2)
		{
			if (convertView == null)
			{
				LayoutInflater inflater = (LayoutInflater) PatientInfoView.this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent, so the layout parameters on the item layout's root
				// are not applied.
				convertView = inflater.inflate(R.layout.item_gridphoto_selected, null);
			}
			imgView = (ImageView) convertView.findViewById(R.id.iv_photo);
			String imgPath = imgPathList[postion];
			initImage(imgView, imgPath);
			
			imgView.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
				}
			});
			return convertView;
		}

		ImageView imgView;


	}
	View mViewContainer;

	@Override
	public void hide()
	{
		// Only the inner container changes visibility; the header itself stays attached to its
		// parent.
		findViewById(R.id.view_container).setVisibility(View.GONE);
	}

	@Override
	public void show()
	{
		findViewById(R.id.view_container).setVisibility(View.VISIBLE);
		
	}

	@Override
	public View getView()
	{
		return this;
	}

}
