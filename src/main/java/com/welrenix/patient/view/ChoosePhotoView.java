/*
 * Photo picker panel. A button opens ChoosePhotoDialog, which offers the camera (action 0) or a
 * gallery list (action 1), and a grid shows the chosen LocalPhotoItem list. The host must be a
 * PatientBaseActivity that calls init with the limit and forwards onActivityResult and onNewIntent
 * here. Request codes tie launches to results: 1 for the camera, 3 for the image viewer and 4 for
 * the gallery list. getPhotos returns the selected paths.
 */
package com.welrenix.patient.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.welrenix.dududoctor.corelib.utils.CameraUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.adapter.PhotoSelectedAdapter;
import com.welrenix.patient.entity.LocalPhotoItem;
import com.welrenix.patient.ui.ChoosePhotoDialog;
import com.welrenix.patient.ui.ChoosePhotoListActivity;
import com.welrenix.patient.ui.PatientBaseActivity;
import com.welrenix.patient.ui.ViewLocalImageActivityPatient;

import java.util.ArrayList;

public class ChoosePhotoView extends LinearLayout implements View.OnClickListener{
    PatientBaseActivity mContext;
    Button mBtnChoose;
    GridView mPhotoGrid;
    public String mNewImgUri;
    PhotoSelectedAdapter mSelectedAdapter;
    ArrayList<LocalPhotoItem> mChooseItems;
    /**
     * Stays 0 until init is called.
     */
    int mMaxChoose;
    public ChoosePhotoView(Context context) {
        this(context,null);
    }

    public ChoosePhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException unless the context is a PatientBaseActivity. That activity is
        // needed for startActivityForResult and its fragment manager.
        mContext = (PatientBaseActivity) context;
    }

    private void switchBtnState(){
        // The button is disabled only when the count equals the limit exactly.
        if(mSelectedAdapter.getCount() == mMaxChoose){
            mBtnChoose.setEnabled(false);
        }else{
            mBtnChoose.setEnabled(true);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mBtnChoose = (Button) findViewById(R.id.btn_choose_img);
        mBtnChoose.setOnClickListener(this);
        mPhotoGrid = (GridView) findViewById(R.id.gridView);
        mPhotoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Without mounted external storage the viewer is not opened and a toast is shown
                // instead.
                if (!Environment.getExternalStorageState().equals(
                        Environment.MEDIA_MOUNTED)) {
                    UIUtils.showToast(getContext(), R.string.error_no_media);
                    return;
                }
                Intent intent = new Intent(mContext, ViewLocalImageActivityPatient.class);
                // Sends the tapped position and the whole list. The viewer's result returns under
                // code 3 and replaces the selection.
                intent.putExtra("img_path_index", i);
                intent.putExtra("INTENT_KEY_LOCALITEMS", mChooseItems);
                mContext.startActivityForResult(intent, 3);
            }
        });
        // The adapter starts out holding this same list object. Later results replace both of them
        // together.
        mChooseItems = new ArrayList<LocalPhotoItem>();
        mSelectedAdapter = new PhotoSelectedAdapter(mContext,mChooseItems);
        mPhotoGrid.setAdapter(mSelectedAdapter);
    }

    public void init(int maxChoose){
        mMaxChoose = maxChoose;
    }

    @Override
    public void onClick(View view) {
        ChoosePhotoDialog dialogFragment = new ChoosePhotoDialog();
        dialogFragment.setOnItemClickedListener(new ChoosePhotoDialog.OnItemClickedListener() {
            @Override
            public void onItemClicked(int action) {
                // The limit is checked after a dialog action is chosen and before anything is
                // launched.
                if(mChooseItems.size() == mMaxChoose){
                    UIUtils.showToast(getContext(), String.format("最多只能选择%d个",mMaxChoose));
                    return;
                }
                switch (action){
                    case 0:
                        // Keeps the camera's target path until result code 1 arrives, then turns
                        // it into a new item.
                        mNewImgUri = CameraUtils.openCameraGetImage(mContext, 1);
                        break;
                    case 1:
                        // Reuses the activity's own intent with a new target class, so its
                        // existing extras are carried along with the selection, the host class
                        // name and the limit.
                        Intent intent = mContext.getIntent();
                        intent.setClass(mContext, ChoosePhotoListActivity.class);
                        intent.putExtra("INTENT_KEY_LOCALITEMS", mChooseItems);
                        intent.putExtra("INTENT_KEY_CHOOSEIMG_TARGETCLASS", mContext.getClass().getName());
                        intent.putExtra("INTENT_KEY_CHOOSEIMG_COUNT", mMaxChoose);
                        mContext.startActivityForResult(intent, 4);
                        break;
                }
            }
        });

        dialogFragment.show(mContext.getSupportFragmentManager(), "");
    }

    public void onNewIntent(Intent intent){
        // If this extra is missing, the current selection and the grid keep their old items.
        ArrayList<LocalPhotoItem> items = intent.getParcelableArrayListExtra("INTENT_KEY_LOCALITEMS");
        if(items != null){
            mChooseItems = items;
            mSelectedAdapter.replace(mChooseItems);
            mSelectedAdapter.notifyDataSetChanged();
            switchBtnState();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data){
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == 1){
                LocalPhotoItem imgItem = new LocalPhotoItem();
                imgItem.path = mNewImgUri;
                // The new item goes to the adapter, and the stored path is cleared once it has
                // been used.
                mSelectedAdapter.addItem(imgItem);
                mSelectedAdapter.notifyDataSetChanged();
                mNewImgUri = null;
                switchBtnState();
            }else if(requestCode == 4 || requestCode == 3){
                // Replaces the whole selection with the list that comes back from the viewer or
                // the gallery.
                mChooseItems = data.getParcelableArrayListExtra("INTENT_KEY_LOCALITEMS");
                mSelectedAdapter.replace(mChooseItems);
                mSelectedAdapter.notifyDataSetChanged();
                switchBtnState();
            }
        }
    }

    /**
     * Returns null only when mChooseItems is null, an empty array when nothing is selected, and
     * otherwise the paths in selection order.
     */
    public String[] getPhotos(){
        String[] paths = null;
        if(mChooseItems != null){
            int length = mChooseItems.size();
            paths = new String[length];
            if(length != 0){
                ArrayList<String> ids = new ArrayList<String>();
                for(int i = 0;i < length;i++){
                    ids.add(mChooseItems.get(i).path);
                }
                // The array passed in already has the right size, so toArray fills it in place.
                paths = ids.toArray(paths);
            }
        }
        return paths;
    }
}
