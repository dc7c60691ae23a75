/*
 * Displays a local photo and lets the user tag it by choosing one of five radio buttons, each
 * mapped to a code and a description from string arrays. The photo path and a class name arrive
 * through the arguments built by newInstance. onCreateView loads the image with its stored
 * rotation degree while a progress bar is visible, and shows a one-time tip dialog. Each tag
 * choice updates the tag and description labels and is reported to the host activity, which
 * onAttach casts to OnPhotoTagChoosedListener.
 */
package com.welrenix.library.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welrenix.library.R;
import com.welrenix.library.common.LocalConfig;
import com.welrenix.dududoctor.corelib.utils.ImageUtils;
import com.welrenix.dududoctor.corelib.utils.LocalPhotoLoader;

import java.util.HashMap;

public class PhotoTagFragment extends Fragment{
	public final static String EXTRA_PHOTOLPATH = "com.welrenix.library.ui.PhotoTagActivity.PhotoPath";
    public final static String EXTRA_PHOTOTAG = "com.welrenix.library.ui.PhotoTagActivity.PhotoTag";
    public final static String EXTRA_TARGETCLASS = "EXTRA_TARGETCLASS";
    
	ImageView mImg;
	String mPhotoPath;
	
	RadioGroup mRGTags;
	 /**
	  * Code of the currently checked tag, taken from the photo_tag_code array; null until the user
	  * picks one.
	  */
	 protected String mPhotoTagCode;
	 private String mPhotoTagText;
	TextView mTvDes;
	
    ProgressBar mPb;
    Class mTargetClass;
    
    TextView mTvTag;
    OnPhotoTagChoosedListener mOnPhotoTagChoosedListener;

    public static PhotoTagFragment newInstance(String photoPath, String targetClassName) {
        PhotoTagFragment photoTagFragment = new PhotoTagFragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_PHOTOLPATH, photoPath);
        args.putString(EXTRA_TARGETCLASS, targetClassName);
        photoTagFragment.setArguments(args);
        return photoTagFragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
    		Bundle savedInstanceState){
    	View view = inflater.inflate(R.layout.activity_phototag, container, false);
    	initViews(view);
    	
    	mPhotoPath = getArguments().getString(EXTRA_PHOTOLPATH);
    	// With a null or empty path nothing is loaded, no class is resolved and no tip is shown;
    	// only the bare view is returned.
    	if (!TextUtils.isEmpty(mPhotoPath)) {
    		try {
				mTargetClass = Class.forName(getArguments().getString(EXTRA_TARGETCLASS));
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			int degree = ImageUtils.readPictureDegree(mPhotoPath);
			LocalPhotoLoader.getInstance().loadImage(mImg, mPhotoPath, degree , null, new LocalPhotoLoader.OnLoadPhotoListener() {

				@Override
				public void onLoadBegin() {
					mPb.setVisibility(View.VISIBLE);
				}

				@Override
				public void onLoadComplete() {
					mPb.setVisibility(View.GONE);
				}
			});
			
			//拍照图片提示栏显示(首次)
			if (savedInstanceState == null) {
				final String KEY_MAINGUIDE = "KEY_ISFIRST";
				int isFisrt = LocalConfig.newInstance(getActivity()).getInt(KEY_MAINGUIDE, 0);
				if(isFisrt == 0) {
					LocalConfig.newInstance(getActivity()).putInt(KEY_MAINGUIDE, 1);
					PhotoTagTipFragment mPhotoTipFrag = new PhotoTagTipFragment();
					mPhotoTipFrag.show(getActivity().getSupportFragmentManager(), KEY_MAINGUIDE);
				}
			}
    	}
		return view;
    }
    
   

  //初始化View
    private void initViews(View view) {
		mImg = (ImageView) view.findViewById(R.id.img);
		mRGTags = (RadioGroup) view.findViewById(R.id.layout_tags);
		mPb = (ProgressBar) view.findViewById(R.id.loading);
		mTvDes = (TextView) view.findViewById(R.id.tv_tag_des);
		
		// The five buttons are bound to array indices 0 to 4 in this fixed order, so both arrays
		// need at least five entries in matching order or the lookup throws
		// ArrayIndexOutOfBoundsException.
		String[] tagCodeArray = getResources().getStringArray(R.array.photo_tag_code);
		final HashMap<Integer, String> codeMap = new HashMap<Integer, String>();
		codeMap.put(R.id.rb_huanchu, tagCodeArray[0]);
		codeMap.put(R.id.rb_bingli, tagCodeArray[1]);
		codeMap.put(R.id.rb_chufang, tagCodeArray[2]);
		codeMap.put(R.id.rb_huayan, tagCodeArray[3]);
		codeMap.put(R.id.rb_yingxiang, tagCodeArray[4]);
		
		String[] tagDesArray = getResources().getStringArray(R.array.photo_tag_des);
		final HashMap<Integer, String> desMap = new HashMap<Integer, String>();
		desMap.put(R.id.rb_huanchu, tagDesArray[0]);
		desMap.put(R.id.rb_bingli, tagDesArray[1]);
		desMap.put(R.id.rb_chufang, tagDesArray[2]);
		desMap.put(R.id.rb_huayan, tagDesArray[3]);
		desMap.put(R.id.rb_yingxiang, tagDesArray[4]);
		
		mRGTags.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The label text is read from the checked button itself, while code and
				// description come from the maps keyed by the same checkedId.
				RadioButton rb = (RadioButton) group.getChildAt(group.indexOfChild(group.findViewById(checkedId)));
				mPhotoTagCode = codeMap.get(checkedId);
				 mPhotoTagText = rb.getText().toString();
				mTvTag.setText(rb.getText());
				mTvTag.setVisibility(View.VISIBLE);
				
				String des = desMap.get(checkedId);
				mTvDes.setText(des);
				mTvDes.setVisibility(View.VISIBLE);
				// onAttach runs before onCreateView and its cast either succeeds or throws, so the
				// listener is set whenever a tag can be checked.
				mOnPhotoTagChoosedListener.onPhotoTagChoosed(mPhotoTagText, mPhotoTagCode);
			}
		});
		
		// Assigned after the listener is installed; this works because the listener only fires on
		// later check changes.
		mTvTag = (TextView) view.findViewById(R.id.tv_tag);
   }
    @Override
    public void onAttach(Activity activity) {
    	super.onAttach(activity);
    	try {
    		mOnPhotoTagChoosedListener = (OnPhotoTagChoosedListener) activity;
    	} catch (IllegalArgumentException e) {
    		throw new IllegalArgumentException("must be implements OnPhotoTagChoosedListener");
    	}
    }
    
    public interface OnPhotoTagChoosedListener {
    	void onPhotoTagChoosed(String text , String code);
    }
    
}
