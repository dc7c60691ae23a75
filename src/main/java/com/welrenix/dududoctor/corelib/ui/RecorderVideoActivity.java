/*
 * Records a single clip into a MediaStore entry that is created before recording starts, so the
 * file has a library Uri from the outset. A click toggles between startRecording and stopRecording
 * based on mIsRecording, and the max-duration callback and onPause can also end a recording. Every
 * path that gives up on a clip goes through discardVideo, which releases the camera and recorder
 * and deletes the entry. A successful stop releases them and returns the Uri as the result.
 */
package com.welrenix.dududoctor.corelib.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.DuduDoctorBaseActivity;

import java.io.File;
import java.io.IOException;

/**
 * 录制视频: 点击开始/停止, 达到最长时长时自动停止;
 * 录好的视频加入媒体库, 以extra "uri"(媒体库中的Uri)返回给调用方
 */
public class RecorderVideoActivity extends DuduDoctorBaseActivity implements View.OnClickListener {
    /**
     * Intent extra holding the limit in milliseconds; startRecording falls back to 10000, which is
     * 10 s, when the extra is absent.
     */
    private static final String EXTRA_MAX_DURATION = "max_duration";

    private SurfaceView mSurfaceView;
    private TextView mBtnRecord;
    private Camera mCamera;
    private MediaRecorder mMediaRecorder;
    private Uri mVideoUri;
    private String mVideoPath;
    /**
     * True only between a successful start and the first stop, discard or pause; stopRecording
     * checks it, so a second stop is ignored.
     */
    private boolean mIsRecording;

    /**
     * @param maxDuration 最长录制时长(毫秒)
     */
    public static Intent generateIntent(Context context, int maxDuration) {
        Intent intent = new Intent(context, RecorderVideoActivity.class);
        intent.putExtra(EXTRA_MAX_DURATION, maxDuration);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recorder_video);
        mSurfaceView = $(R.id.surface_view);
        mBtnRecord = $(R.id.btn_record);
        mBtnRecord.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (mIsRecording) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    private void startRecording() {
        try {
            // 先在媒体库中建好条目, 视频写入媒体库为它分配的文件
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.DISPLAY_NAME, "video_" + System.currentTimeMillis() + ".mp4");
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            mVideoUri = getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            mVideoPath = queryVideoPath(mVideoUri);
            // The recorder writes to this path directly, so its directory is created first in case
            // it does not exist yet.
            new File(mVideoPath).getParentFile().mkdirs();
            mCamera = Camera.open();
            // Unlocked so MediaRecorder can take over the camera; releaseRecorder locks it again
            // before releasing it.
            mCamera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(mCamera);
            // These setters must stay in this order: sources, then output format, then encoders
            // and output file, all before prepare.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // Example: generateIntent(context, 15000) records at most 15 seconds, after which
            // onInfo below stops the clip.
            mMediaRecorder.setMaxDuration(getIntent().getIntExtra(EXTRA_MAX_DURATION, 10000));
            mMediaRecorder.setOutputFile(mVideoPath);
            SurfaceHolder holder = mSurfaceView.getHolder();
            mMediaRecorder.setPreviewDisplay(holder.getSurface());
            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        // Reaching the limit takes the same stop path as a click, so the clip is
                        // returned and the activity finishes.
                        stopRecording();
                    }
                }
            });
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            discardVideo();
            showToast(R.string.tips_recorder_failed);
            return;
        }
        // Set only after start succeeds, so a failed start leaves the button in its start state.
        mIsRecording = true;
        mBtnRecord.setText(R.string.btn_recorder_stop);
    }

    private void stopRecording() {
        if (!mIsRecording) {
            return;
        }
        // Cleared before stop so that a repeated call returns early at the check above.
        mIsRecording = false;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // 录制时间过短时stop会失败, 视为没有录到
            discardVideo();
            mBtnRecord.setText(R.string.btn_recorder_start);
            return;
        }
        releaseRecorder();
        Intent data = new Intent();
        // The caller reads the media store Uri under the key "uri"; the file path itself is not
        // returned.
        data.putExtra("uri", mVideoUri);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    /**
     * 媒体库为条目分配的文件路径
     */
    private String queryVideoPath(Uri uri) throws IOException {
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        try {
            if (cursor == null || !cursor.moveToFirst()) {
                throw new IOException("no media file for " + uri);
            }
            return cursor.getString(0);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * 放弃录制: 释放相机并删除媒体库中的条目
     */
    private void discardVideo() {
        releaseRecorder();
        if (mVideoUri != null) {
            getContentResolver().delete(mVideoUri, null, null);
            mVideoUri = null;
        }
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mCamera != null) {
            // lock takes the camera back from MediaRecorder, undoing the unlock in startRecording,
            // before release.
            mCamera.lock();
            mCamera.release();
            mCamera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开页面时放弃正在录制的视频
        if (mIsRecording) {
            mIsRecording = false;
            discardVideo();
            mBtnRecord.setText(R.string.btn_recorder_start);
        }
    }
}
