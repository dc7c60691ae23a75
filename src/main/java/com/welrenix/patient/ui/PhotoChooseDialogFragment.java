/*
 * Dialog that offers the camera or the album as the source of a photo, with the fixed title "添加图片"
 * and its buttons hidden. A tap reports the choice twice: to an optional OnItemClickedListener as
 * ACTION_CAMERA or ACTION_ALBUM, and on the default EventBus as a PhotoChooseEvent. The dialog
 * then closes.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.patient.R;

import de.greenrobot.event.EventBus;

/**
 * Chooese photo.
 */
public class PhotoChooseDialogFragment extends BaseDialogFragment
        implements View.OnClickListener {
    public static final int ACTION_CAMERA = 0;
    public static final int ACTION_ALBUM = 1;

    private static final String EXTRA_TITLE = "EXTRA_TITLE";

    OnItemClickedListener onItemClickedListener;

    public static PhotoChooseDialogFragment newInstance(String title) {
        PhotoChooseDialogFragment photoChooseDialogFragment = new PhotoChooseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_TITLE, title);
        photoChooseDialogFragment.setArguments(bundle);
        return photoChooseDialogFragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_choose_photo, container, false);
        view.findViewById(R.id.view_camera).setOnClickListener(this);
        view.findViewById(R.id.view_album).setOnClickListener(this);
        hideButton();
        setTitle("添加图片");
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        if (null != onItemClickedListener) {
            // Any clicked view other than the camera one counts as the album.
            onItemClickedListener.onItemClicked((v.getId() == R.id.view_camera ? ACTION_CAMERA :ACTION_ALBUM));
        }
        // The event flag is true for the album and false for the camera, matching ACTION_ALBUM and
        // ACTION_CAMERA in the listener call above.
        EventBus.getDefault().post(new PhotoChooseEvent(v.getId() != R.id.view_camera));
        dismiss();
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public interface OnItemClickedListener {
        void onItemClicked(int action);
    }

    public static class PhotoChooseEvent {
        /**
         * True when the album was picked, false for the camera.
         */
        public boolean mIsChoose;

        public PhotoChooseEvent(boolean isChoose) {
            mIsChoose = isChoose;
        }
    }
}
