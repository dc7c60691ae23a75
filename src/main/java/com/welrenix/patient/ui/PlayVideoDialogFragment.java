/*
 * Plays a video from a URL argument in a borderless, transparent, undimmed dialog that spans the
 * window width and takes its height from UIUtils.dip2Px with 200. onCreateView builds the view and
 * the listeners, onViewCreated sizes the window, and playback starts in onActivityCreated once the
 * view exists. dismiss is overridden, so closing the dialog also finishes the host activity,
 * whether the close image was tapped or the video stopped.
 */
package com.welrenix.patient.ui;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.patient.R;
import com.welrenix.patient.view.MyVideoView;

public class PlayVideoDialogFragment extends DialogFragment {
    private static final String EXTRA_VIDEOURL = "EXTRA_VIDEOURL";
    MyVideoView myVideoView;
    String mVideoUrl;

    public static PlayVideoDialogFragment newInstance(String videoUrl) {
        PlayVideoDialogFragment playVideoDialogFragment = new PlayVideoDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_VIDEOURL, videoUrl);
        playVideoDialogFragment.setArguments(bundle);

        return playVideoDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_playvideo, container, false);
        myVideoView = (MyVideoView) view.findViewById(R.id.view_myvideo);
        // Expects the arguments bundle set by newInstance, which holds the URL under
        // EXTRA_VIDEOURL.
        mVideoUrl = getArguments().getString(EXTRA_VIDEOURL);
        myVideoView.setOnVideoViewListener(new MyVideoView.OnVideoViewListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onStop() {
                // When the video stops, the dialog closes and, through the overridden dismiss, so
                // does the activity.
                PlayVideoDialogFragment.this.dismiss();
            }
        });
        view.findViewById(R.id.img_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayVideoDialogFragment.this.dismiss();
            }
        });
        // Back presses and outside touches do not close the dialog, so the close image and the
        // video stopping are the only ways out.
        setCancelable(false);
        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs after the dialog is dismissed, so the screen hosting the player closes with it.
        getActivity().finish();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        myVideoView.startIme(mVideoUrl);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, which is why the title is
        // removed here, where the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setDialogPosition();
    }

    private void setDialogPosition() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        View root = getDialog().getWindow().getDecorView();
        WindowManager.LayoutParams params = window.getAttributes();
        root.setPadding(0, 0, 0, 0);

        // The width fills the window while the height stays fixed at the value UIUtils.dip2Px
        // returns for 200.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, UIUtils.dip2Px(getActivity(), 200));

        // A dim amount of zero leaves the screen behind the player undarkened.
        params.dimAmount = 0.0f;//remove black fade
        window.setAttributes(params);
    }
}
