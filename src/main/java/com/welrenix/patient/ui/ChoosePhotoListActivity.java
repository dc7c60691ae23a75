/*
 * Grid of every image in the device's MediaStore, newest first; taps toggle photos into mChoosed,
 * up to mMaxChoose. Photos may arrive preselected in INTENT_KEY_LOCALITEMS, and selection is
 * matched by file path. The done button shows the count and stays disabled while nothing is
 * chosen. Pressing it hands the selection on by one of the routes chosen in onClick and then
 * finishes this screen. intent2Here records the caller's class name so the selection can be sent
 * back to it.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.library.network.AsyncImageLoader;
import com.welrenix.patient.R;
import com.welrenix.patient.entity.LocalPhotoItem;

import java.util.ArrayList;

/**
 * 从手机图片中选图（最多 INTENT_KEY_CHOOSEIMG_COUNT 张）。选好后：由 startActivityForResult 打开时以结果返回；
 * 要加标签时交给打标签的界面；否则重新打开 INTENT_KEY_CHOOSEIMG_TARGETCLASS 指定的界面（onNewIntent），
 * 已选图片都在 INTENT_KEY_LOCALITEMS 中。
 */
public class ChoosePhotoListActivity extends PatientBaseActivity implements View.OnClickListener {
    public static final String INTENT_KEY_LOCALITEMS = "INTENT_KEY_LOCALITEMS";
    public static final String INTENT_KEY_CHOOSEIMG_TARGETCLASS = "INTENT_KEY_CHOOSEIMG_TARGETCLASS";
    public static final String INTENT_KEY_CHOOSEIMG_COUNT = "INTENT_KEY_CHOOSEIMG_COUNT";
    public static final String INTENT_KEY_ISADDTAG = "INTENT_KEY_ISADDTAG";
    /**
     * Limit used when the launching Intent carries no count, and by the non-tagging intent2Here.
     */
    private static final int DEFAULT_MAX_CHOOSE = 9;

    ArrayList<LocalPhotoItem> mPhotos = new ArrayList<LocalPhotoItem>();
    ArrayList<LocalPhotoItem> mChoosed;
    int mMaxChoose;
    Button mBtnDone;
    PhotoAdapter mAdapter;

    /**
     * @param isAddTag 选一张图片，先去加标签（PatientPhotoTagActivity），加好标签的图片交回本界面
     */
    public static void intent2Here(Activity context, boolean isAddTag) {
        // Tagging works on a single photo, so the limit is 1; otherwise it is 9.
        intent2Here(context, isAddTag, isAddTag ? 1 : DEFAULT_MAX_CHOOSE);
    }

    /**
     * @param maxChoose 最多选择的图片数量
     */
    public static void intent2Here(Context context, boolean isAddTag, int maxChoose) {
        Intent intent = new Intent(context, ChoosePhotoListActivity.class);
        // The caller's class name is where onClick sends the selection in the tag and reopen
        // routes.
        intent.putExtra(INTENT_KEY_CHOOSEIMG_TARGETCLASS, context.getClass().getName());
        intent.putExtra(INTENT_KEY_ISADDTAG, isAddTag);
        intent.putExtra(INTENT_KEY_CHOOSEIMG_COUNT, maxChoose);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_photo_list);
        mMaxChoose = getIntent().getIntExtra(INTENT_KEY_CHOOSEIMG_COUNT, DEFAULT_MAX_CHOOSE);
        // These are photos chosen in an earlier round. They are new objects built from the parcel,
        // which is why matching is done by path.
        mChoosed = getIntent().getParcelableArrayListExtra(INTENT_KEY_LOCALITEMS);
        if (mChoosed == null) {
            mChoosed = new ArrayList<LocalPhotoItem>();
        }
        // Photos are loaded synchronously before the adapter is set, so the first layout already
        // sees them.
        loadPhotos();
        GridView gridView = (GridView) findViewById(R.id.gridView);
        mAdapter = new PhotoAdapter();
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                toggle(mPhotos.get(position));
            }
        });
        mBtnDone = (Button) findViewById(R.id.btn_done);
        mBtnDone.setOnClickListener(this);
        // Shows the initial count, which includes any preselected photos.
        showChoosedCount();
    }

    /** 手机里的图片，新的在前 */
    private void loadPhotos() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        // Sorted by DATE_ADDED descending so the newest come first; a null cursor leaves the list
        // empty.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Column 0 is _ID and column 1 is DATA, following the order of the projection.
            String path = cursor.getString(1);
            // The file path serves as both the path and the thumbnail path, with degree 0.
            mPhotos.add(new LocalPhotoItem(cursor.getInt(0), path, path, 0));
        }
        cursor.close();
    }

    private int indexOfChoosed(LocalPhotoItem photo) {
        for (int i = 0; i < mChoosed.size(); i++) {
            // Matching by path rather than by object lets preselected items from the Intent match
            // photos loaded from MediaStore.
            if (photo.path.equals(mChoosed.get(i).path)) {
                return i;
            }
        }
        return -1;
    }

    private void toggle(LocalPhotoItem photo) {
        int index = indexOfChoosed(photo);
        if (index >= 0) {
            mChoosed.remove(index);
        } else if (mChoosed.size() >= mMaxChoose) {
            UIUtils.showToast(this, String.format("最多只能选择%d个", mMaxChoose));
            return;
        } else {
            mChoosed.add(photo);
        }
        mAdapter.notifyDataSetChanged();
        showChoosedCount();
    }

    private void showChoosedCount() {
        // Example: 3 of 9 chosen shows "完成(3/9)".
        mBtnDone.setText(String.format("完成(%d/%d)", mChoosed.size(), mMaxChoose));
        // The button is disabled while the selection is empty, so onClick always has at least one
        // photo, which the tag route's get(0) relies on.
        mBtnDone.setEnabled(!mChoosed.isEmpty());
    }

    @Override
    public void onClick(View v) {
        // getCallingActivity is non-null only when this screen was started with
        // startActivityForResult; in that case the list goes back as the result.
        if (getCallingActivity() != null) {
            Intent data = new Intent();
            data.putParcelableArrayListExtra(INTENT_KEY_LOCALITEMS, mChoosed);
            setResult(RESULT_OK, data);
        } else if (getIntent().getBooleanExtra(INTENT_KEY_ISADDTAG, false)) {
            try {
                Class<?> target = Class.forName(getIntent().getStringExtra(INTENT_KEY_CHOOSEIMG_TARGETCLASS));
                // The tag route passes only the first chosen photo's path to
                // PatientPhotoTagActivity, together with the caller's class.
                PatientPhotoTagActivity.intent2Here(this, target, mChoosed.get(0).path);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            Intent intent = new Intent();
            intent.setClassName(this, getIntent().getStringExtra(INTENT_KEY_CHOOSEIMG_TARGETCLASS));
            // CLEAR_TOP together with SINGLE_TOP brings an existing instance of the caller to the
            // front and delivers this Intent to its onNewIntent, instead of creating a new
            // instance.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putParcelableArrayListExtra(INTENT_KEY_LOCALITEMS, mChoosed);
            startActivity(intent);
        }
        // Every route closes this screen.
        finish();
    }

    private class PhotoAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPhotos.size();
        }

        @Override
        public LocalPhotoItem getItem(int position) {
            return mPhotos.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_choose_photo, parent, false);
            }
            LocalPhotoItem photo = getItem(position);
            AsyncImageLoader.load("file://" + photo.thumbnailPath, (ImageView) convertView.findViewById(R.id.iv_photo), R.drawable.image_default);
            ((CheckBox) convertView.findViewById(R.id.chk_choosed)).setChecked(indexOfChoosed(photo) >= 0);
            return convertView;
        }
    }
}
