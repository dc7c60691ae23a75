/*
 * Photo picker screen. A bottom panel slides in and out with a fading cover; the show button, a
 * tap on the panel, or a new album choice toggles it. An album choice arrives as a LocalPhotoDir
 * event on EventBus and is handed to the grid fragment. The grid reports its selection through
 * onPhotoChoosed, which stores the list and rebuilds the menu so the choose action shows the
 * current count. The activity is registered with EventBus in onCreate and unregistered in
 * onDestroy.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.LocalPhotoDir;
import com.welrenix.patient.entity.LocalPhotoItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Hosts an album fragment and a photo grid fragment. It collects the grid's chosen photos and
 * returns them under EXTRA_CHOOSEDPHOTO to the launcher's onActivityResult, with REQUEST_CHOOSEPHOTO.
 */
public class ChoosePhotoActivity extends PatientBaseActivity implements View.OnClickListener
			,ChoosePhotoGridFragment.OnPhotoChoosedListener{
	public static final String EXTRA_CHOOSEDPHOTO = "EXTRA_CHOOSEDPHOTO";
	public static final int REQUEST_CHOOSEPHOTO = 5;
	
	/**
	 * Passes the caller's class name and the add-tag flag, and starts this screen for a result so
	 * onActivityResult receives REQUEST_CHOOSEPHOTO.
	 */
	public static void intent2Here(Activity context, boolean isAddTag) {
		Intent intent = new Intent();
		intent.setClass(context, ChoosePhotoActivity.class);
		intent.putExtra("INTENT_KEY_CHOOSEIMG_TARGETCLASS" , context.getClass().getName());
		intent.putExtra("INTENT_KEY_ISADDTAG", isAddTag);
		context.startActivityForResult(intent, REQUEST_CHOOSEPHOTO);
	}
	
	/**
	 * @param maxChoose 最多选择的图片数量
	 */
	public static void intent2Here(Activity context, boolean isAddTag, int maxChoose) {
		Intent intent = new Intent();
		intent.setClass(context, ChoosePhotoActivity.class);
		intent.putExtra("INTENT_KEY_CHOOSEIMG_TARGETCLASS" , context.getClass().getName());
		intent.putExtra("INTENT_KEY_ISADDTAG", isAddTag);
		intent.putExtra("INTENT_KEY_CHOOSEIMG_COUNT" , maxChoose);
		context.startActivityForResult(intent, REQUEST_CHOOSEPHOTO);
	}
	
	Fragment mPhotoAlbumFrag;
	ChoosePhotoGridFragment mPhotoGridFrag;
	/**
	 * Latest selection from the grid fragment. It stays null until the first onPhotoChoosed call.
	 */
	ArrayList<LocalPhotoItem> mChoosedItems;
	
	//缩放控件
	View mView;
	//是否查看图片
	boolean mIsShown = false;
	//底部缩放的动画
	AnimatorSet mUpAnimator,mDownAnimator;
	
	View mBtnShow;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_photo);
		
		mPhotoAlbumFrag = getSupportFragmentManager().findFragmentById(R.id.frag_photoalbum);
		mPhotoGridFrag = (ChoosePhotoGridFragment) getSupportFragmentManager().findFragmentById(R.id.frag_photogrid);
		
		mBtnShow = findViewById(R.id.btn_show);
		mBtnShow.setOnClickListener(this);
		
		mView = findViewById(R.id.frag_container);
		//计算出控件的高度  
		mView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// 初始化动画
				initAnim();
				// 获得完成之后，注销监听  
				mView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});
		
		findViewById(R.id.btn_preview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mChoosedItems != null && mChoosedItems.size()>0){
				}
			}
		});
		
		EventBus.getDefault().register(this);
	}

	/**   
	 * 通知系统重新扫描外部存储，更新MediaProvider媒体库
	 */
	public void allScan() {
		sendBroadcast( new Intent( Intent.ACTION_MEDIA_MOUNTED ,Uri.parse("file://"+ Environment.getExternalStorageDirectory())));
	}
	
	public void onEventMainThread(LocalPhotoDir imageDir) {
		// If the grid already has an album, the panel is toggled the same way as a tap on the show
		// button.
		if(mPhotoGridFrag.mImageDir != null) {
			mBtnShow.performClick();
		}
		mPhotoGridFrag.show(imageDir);
	}
	
	/** 初始化动画 */
	private void initAnim() {
		View coverView = findViewById(R.id.view_cover);
		
		//布局高度  
		int showHeight = mView.getHeight();
		//上推弹出的动画
		ObjectAnimator mUpTranslate = ObjectAnimator.ofFloat(mView, "translationY", showHeight, 0);
		// The cover fades between 0 and 0.7 over 500 ms, in parallel with the slide.
		ObjectAnimator mUpAlpha = ObjectAnimator.ofFloat(coverView, "alpha", 0, 0.7f).setDuration(500);
		mUpAnimator = new AnimatorSet();
		mUpAnimator.playTogether(mUpTranslate, mUpAlpha);
		
		//下拉隐藏动画  
		ObjectAnimator mDownTranslate = ObjectAnimator.ofFloat(mView, "translationY", 0, showHeight);
		ObjectAnimator mDownAlpha = ObjectAnimator.ofFloat(coverView, "alpha", 0.7f, 0).setDuration(500);
		mDownAnimator = new AnimatorSet();
		mDownAnimator.playTogether(mDownTranslate, mDownAlpha);

		// 如果API > 11 , 采用属性方式进行设置  
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			mView.setTranslationY(showHeight);
			coverView.setAlpha(0);
		}
              
		mView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mBtnShow.performClick();
			}
		});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
	}
	
	@Override
	protected void onDestroy() {
		// Unregistered before super so the bus stops delivering events to a finished activity.
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The count shown in the action title falls back to 0 when nothing has been chosen.
		int size = 0;
		if(mChoosedItems != null){
			size = mChoosedItems.size();
		}
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.choose_photo, menu);
		menu.findItem(R.id.action_choose).setTitle(getResources().getString(R.string.choose_photo_num_text,size));
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == R.id.action_choose){
			// With nothing chosen, the click is consumed and the screen stays open. The list is
			// passed through the Serializable putExtra overload, so its items must be
			// serializable.
			if(mChoosedItems != null && mChoosedItems.size() > 0) {
				Intent intent = new Intent();
				intent.putExtra(EXTRA_CHOOSEDPHOTO, mChoosedItems);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onClick(View v) {
		// mIsShown records which animation runs next, so repeated taps alternate between showing
		// and hiding the panel.
		if(!mIsShown){
			mIsShown = true;
			mUpAnimator.start();
		}else{
			mIsShown = false;
			mDownAnimator.start();
		}
	}

	@Override
	public void onPhotoChoosed(ArrayList<LocalPhotoItem> localPhotoItems) {
		this.mChoosedItems = localPhotoItems;
		// Causes onCreateOptionsMenu to run again, so the title shows the new count.
		supportInvalidateOptionsMenu();
	}
}
