/*
 * Combines a start button and a download progress bar for one training package. bind records the
 * package, decides visibility and asks DuDuDownloader whether the zip at SportsZipUrl is already
 * downloaded, hiding the progress bar if so. Tapping the progress bar checks free storage and
 * starts a download whose Observer updates the bar and button text; on completion the button
 * clicks itself. Tapping the button opens SecurityFragment when sportsTypeWhere is 1 and
 * DoTrainingActivity otherwise. Attach and detach callbacks toggle isInCanceledStatus, which
 * decides whether completion touches the views.
 */
package com.welrenix.dududoctor.physicaltraining.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.orhanobut.logger.Logger;
import com.umeng.socialize.utils.Log;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.physicaltraining.R;
import com.welrenix.dududoctor.physicaltraining.doing.DoTrainingActivity;
import com.welrenix.dududoctor.physicaltraining.doing.viewmodels.DoTrainingViewModel;
import com.welrenix.dududoctor.physicaltraining.download.DownloadInfo;
import com.welrenix.dududoctor.physicaltraining.download.DuDuDownloader;
import com.welrenix.dududoctor.physicaltraining.entity.ActionsResponse;
import com.welrenix.dududoctor.physicaltraining.evaluation.SecurityFragment;
import com.welrenix.dududoctor.utils.StorageUtils;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import java.util.Locale;

import rx.Observer;

public class DownloaderButton extends FrameLayout implements View.OnClickListener {
    ProgressBar progressBar;
    Button btnPlay;
    String url;
    @DoTrainingViewModel.SportsTypeWhere
    private int sportsTypeWhere;
    ActionsResponse actionsResponse;
    /**
     * 视图是否已脱离窗口
     */
    private boolean isInCanceledStatus;

    public DownloaderButton(Context context) {
        super(context);
    }

    public DownloaderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DownloaderButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        btnPlay = (Button) findViewById(R.id.btnPlay);
        btnPlay.setOnClickListener(this);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressBar.setOnClickListener(this);
    }

    public void bind(ActionsResponse actionsResponse, @DoTrainingViewModel.SportsTypeWhere int sportsTypeWhere){
        // Clears the flag for the newly bound package; it becomes true again only when download
        // progress arrives.
        mIsDownloading = false;
        this.sportsTypeWhere = sportsTypeWhere;
        this.actionsResponse = actionsResponse;
        url = this.actionsResponse.SportsInfo.SportsZipUrl;
        // Visible when sportsTypeWhere is nonzero, or when it is 0 and the package's PregnantDays
        // equals the value from UserStatusDesc.
        setVisibility(sportsTypeWhere != 0 || actionsResponse.SportsInfo.PregnantDays == UserStatusDesc.getPragnantDays() ? VISIBLE : GONE);
        DuDuDownloader.getInstance()
                .isDownloaded(url)
                .subscribe(aBoolean -> {
                    // The button text depends only on whether sportsTypeWhere is 1, the same rule
                    // used after clicks and errors.
                    String s = 1 == sportsTypeWhere ? "已做好准备" : "开始运动";
                    btnPlay.setText(s);
                    // The progress bar is hidden when the file is already downloaded.
                    // Otherwise it is shown.
                    if (aBoolean) {
                        progressBar.setVisibility(GONE);
                    } else {
                        progressBar.setVisibility(VISIBLE);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        // Both taps do nothing while offline or with no URL bound, and this also applies to the
        // self-click after a finished download.
        if(!NetWorkUtils.isNetworkConnected(getContext()) || TextUtils.isEmpty(url))
            return;
        if(v.getId() == R.id.btnPlay) {//开始运动
            if(1 == sportsTypeWhere) {
                SecurityFragment.toHere(getContext(), actionsResponse, sportsTypeWhere);
                UmengEventHandler.submitEvent(v.getContext(), "PEEReadyClick");
            }else {
                DoTrainingActivity.toHere(getContext(), actionsResponse, sportsTypeWhere);
                UmengEventHandler.submitEvent(v.getContext(), "PEStartClick");
            }

            String s = 1 == sportsTypeWhere ? "已做好准备" : "开始运动";
            btnPlay.setText(s);
        } else if(v.getId() == R.id.progressBar){//下载
            // The class-wide lock keeps the isDownloading check and the start of a download from
            // interleaving between instances of this view.
            synchronized (DownloaderButton.class) {
                if (DuDuDownloader.getInstance().isDownloading(url)) {
                    return;
                }
                long size = StorageUtils.getAvailableInternalMemorySize(getContext());
                // Requires free space of 2.5 times the package size, compared in whole megabytes.
                // With 524288000 bytes free (500 MB), a size of 150 needs 375 and starts the
                // download, while a size of 250 needs 625 and shows the storage toast.
                long m = Math.round(actionsResponse.SportsInfo.SportsZipSize * 2.5);
                Logger.d(">>>>>||  " + size + "bytes , " + size / 1024 + "KB , " + size / 1024 / 1024 + "MB , " + m + "MB");
                if(size / 1024 / 1024 < m){//剩余空间不足
                    UIUtils.showToast(getContext(), R.string.tips_storage_err);
                }else {
                    download();
                }
            }
        }
    }

    /**
     * True from the first progress event until completion or error, and bind also clears it.
     */
    private boolean mIsDownloading = false;
    public boolean isDownloading() {
        return mIsDownloading;
    }

    synchronized private void download() {
        // Checked again under the instance lock before asking the downloader to start.
        if (!DuDuDownloader.getInstance().isDownloading(url)) {//判断是否在下载
            DuDuDownloader.getInstance().download(url,
                    new Observer<DownloadInfo>() {
                        @Override
                        public void onCompleted() {
                            mIsDownloading = false;
                            // While the view is detached from the window, completion does not
                            // touch the views or start training.
                            if (!isInCanceledStatus) {
                                if (btnPlay != null) {
                                    btnPlay.setText("下载成功");
                                    progressBar.setVisibility(GONE);
                                    // Runs onClick for btnPlay, which opens training if the
                                    // network and URL checks still pass.
                                    btnPlay.performClick();
                                }
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            mIsDownloading = false;
                            Log.e("" + e);
                            // A message containing CANCEL gets the cancel toast, and any other
                            // error goes to ResultHandler. Either way the text, progress and bar
                            // visibility are reset so another tap on the bar can retry.
                            if(e.getMessage() != null && e.getMessage().contains("CANCEL")){
                                UIUtils.showToast(getContext(), R.string.tips_download_cancel);
                            }else {
                                ResultHandler.handleError(getContext(), e);
                            }
                            String s = 1 == sportsTypeWhere ? "已做好准备" : "开始运动";
                            btnPlay.setText(s);
                            progressBar.setProgress(0);
                            progressBar.setVisibility(VISIBLE);
                        }

                        @Override
                        public void onNext(DownloadInfo downloadInfo) {
                            mIsDownloading = true;

                            Log.e("下载:" + downloadInfo.downloadLength);
                            // Converts bytes to MB for display, and the progress is a percentage:
                            // 5 MB of 20 MB gives 25.
                            float current = downloadInfo.downloadLength / 1024f / 1024;
                            float total = downloadInfo.fileLength / 1024f / 1024;
                            int progress = (int) (100 * current / total);
                            progressBar.setProgress(progress);
                            String text = String.format(Locale.getDefault(), "正在下载  %1.1fMB/%2.1fMB", current, total);
                            btnPlay.setText(text);
                        }
                    });
        }
    }

    /**
     * Cancellation is keyed by the bound URL alone, not by this view's own Observer.
     */
    public void cancelDownload() {
        DuDuDownloader.getInstance().cancel(url);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        isInCanceledStatus = false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isInCanceledStatus = true;
    }
}
