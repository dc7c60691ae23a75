/*
 * Drives the class detail screen. It fetches the class detail behind a loading dialog and fetches
 * further notes ten at a time, refusing overlapping page requests. It also sends a play-begin or
 * play-complete status for a video. Every request goes through RestApi and reports to the view
 * given in the constructor. Status updates also set the video's PlayVideoStatus in place.
 * mIsLoadingMore is the only state carried between calls.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.app.Dialog;
import android.content.DialogInterface;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.entity.SmartClassNote;
import com.welrenix.dududoctor.entity.SmartClassPlayStatusParam;
import com.welrenix.dududoctor.entity.SmartClassVideo;
import com.welrenix.dududoctor.network.RestApi;

import java.util.ArrayList;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SmartClassPresenter implements SmartClassContract.Presenter {

	private SmartClassContract.View mMVPView;
	/**
	 * True while a note page request is in flight. It is cleared on completion or error so that
	 * the next call can start a new page.
	 */
	private boolean mIsLoadingMore;

	public SmartClassPresenter(SmartClassContract.View view) {
		this.mMVPView = view;
		// Registers with the view so the view can call back into this presenter.
		mMVPView.setPresenter(this);
	}


	@Override
	public Subscription loadSmartClass(int smartClassId, int doctorid, int userid) {
		return loadData(smartClassId, doctorid, userid);
	}

	@Override
	public Subscription loadMoreSmartClass(int smartClassId, int doctorid, int userid, int position) {
		// A second call made while a page is loading returns null, so callers must accept a null
		// Subscription.
		if (mIsLoadingMore) return null;
		mIsLoadingMore = true;
		// The page size is fixed at 10 notes per request.
		return RestApi.newInstance().getSmartClassNoteList(smartClassId, userid, position, 10)
				.subscribe(new Subscriber<RestApiResponse<ArrayList<SmartClassNote>>>() {
					@Override
					public void onCompleted() {
						mIsLoadingMore = false;
					}

					@Override
					public void onError(Throwable e) {
						mIsLoadingMore = false;
						mMVPView.showLoadingMoreErrorStatus(e);
					}

					@Override
					public void onNext(RestApiResponse<ArrayList<SmartClassNote>> smartClassNoteRestApiResponse) {
						// Each page goes straight to the view, even an empty one; the response's
						// success flag is not checked here.
						mMVPView.bindData(smartClassNoteRestApiResponse.Result);
					}
				});
	}

	@Override
	public void updateVideoPlayCompleteStatus(final SmartClassVideo smartClassVideo, int userid, int smartClassId) {
		// Status code 2 marks the video as completed; the begin method sends 1 instead.
		SmartClassPlayStatusParam smartClassPlayStatusParam = new SmartClassPlayStatusParam(smartClassId,
				smartClassVideo.VideoOrder, userid, 2);
		RestApi.newInstance().updatePlayStatus(smartClassPlayStatusParam).
				subscribe(new Subscriber<RestApiResponse<NullResult>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
					}

					@Override
					public void onNext(RestApiResponse<NullResult> restApiResponse) {
						// The local status changes to 2 only when the server reports success. The
						// view is told the outcome either way.
						if (restApiResponse.isSuccess()) {
							smartClassVideo.PlayVideoStatus = 2;
							mMVPView.updateVideoPlayCompleteStatusCallback(smartClassVideo, true);
						} else {
							mMVPView.updateVideoPlayCompleteStatusCallback(smartClassVideo, false);
						}
					}
				});
	}

	@Override
	public void updateVideoPlayBeginStatus(final SmartClassVideo smartClassVideo, int userid, int smartClassId) {
		SmartClassPlayStatusParam smartClassPlayStatusParam = new SmartClassPlayStatusParam(smartClassId,
				smartClassVideo.VideoOrder, userid, 1);
		RestApi.newInstance().updatePlayStatus(smartClassPlayStatusParam).
				subscribe(new Subscriber<RestApiResponse<NullResult>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(RestApiResponse<NullResult> restApiResponse) {
						// The local status becomes 1 as soon as any response arrives, without
						// checking isSuccess. The view gets no callback here.
						smartClassVideo.PlayVideoStatus = 1;
						Logger.e("更新状态成功********************");
					}
				});
	}

	@Override
	public void attach() {

	}

	@Override
	public void detach() {

	}


	private Subscription loadData(int smartClassId, int doctorid, int userid) {
		// The dialog is shown before the request starts so that its dismiss listener can be tied
		// to the subscription created below.
		Dialog dialog = mMVPView.showLoadingDialog();
		// Network work runs on the io scheduler and callbacks run on the main thread, so the view
		// methods are called on the UI thread.
		final Subscription subscription = RestApi.newInstance().getSmartClassDetail(smartClassId, userid, doctorid)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new Subscriber<RestApiResponse<SmartClassDetail>>() {
					@Override
					public void onCompleted() {
					}

					@Override
					public void onError(Throwable e) {
						mMVPView.dismissDialog();
						mMVPView.showError(e);
					}

					@Override
					public void onNext(RestApiResponse<SmartClassDetail> smartClassDetailRestApiResponse) {
						// Dismissing the dialog here also fires the dismiss listener below, which
						// unsubscribes once the result is handled.
						mMVPView.dismissDialog();
						if (smartClassDetailRestApiResponse.isSuccess()) {
							mMVPView.bindData(smartClassDetailRestApiResponse.Result);
						} else {
							mMVPView.showToast(smartClassDetailRestApiResponse.ErrorMessage);
						}
					}
				});
		// Any dismissal, by the user or by the callbacks above, unsubscribes the request. After
		// that, no further callbacks reach the view.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				subscription.unsubscribe();
			}
		});
		// The subscription is returned so the caller can also cancel it.
		return subscription;
	}

}
