/*
 * Shows a paged list of comments on a class, five per page, inside the float wrapper. The first
 * page comes from the detail passed to bindData; later pages are fetched through the comment list
 * request, which only runs once that detail is set. Each row shows author, time, reply count and a
 * like control whose state is toggled locally after the server accepts the click, and a like
 * tapped while logged out is remembered and replayed when that row is next bound. New comments
 * arrive over EventBus and are inserted at the top, after which the note total is raised and the
 * wrapper is told to refresh its header.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.base.baselist.CommonDividerItemDecoration;
import com.welrenix.dududoctor.corelib.base.pagelist.BasePageList2Fragment;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.entity.Module;
import com.welrenix.dududoctor.corelib.entity.NullResult;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.network.retrofit.subscriber.RxLoadingDialogSubscribe;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.DateFormatUtil;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.entity.CommentResponse;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.entity.SmartClassVideo;
import com.welrenix.dududoctor.entity.StringUtils;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.ui.main.microclass.SmartClassCommentEditFragment;
import com.welrenix.dududoctor.ui.smartclassdetail.tabs.TabListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class SmartClassFragment extends BasePageList2Fragment<CommentResponse, CommentResponse> implements
		TabListener {
	/**
	 * True while a like request is in flight; further like taps are ignored until it succeeds or
	 * fails.
	 */
	boolean isLoading;

	SmartClassAdapter mSmartClassAdapter;
	private Subscription mSubscription;
	private SmartClassDetail mSmartClassDetail;
	/**
	 * Note whose like was tapped while logged out; the next time a row with the same LeftId is
	 * bound its like is clicked automatically and this is cleared.
	 */
	private CommentResponse mClickedSmartClassNote;
	private LikeViewAnimationHelper mLikeViewAnimationHelper;

	@Override
	protected RecyclerView.LayoutManager setLayoutManager() {
		LinearLayoutManager llm = new LinearLayoutManager(getContext());
		llm.setOrientation(LinearLayoutManager.VERTICAL);
		return llm;
	}

	@Override
	public void onConfigEmptyStatusViewInfo(EmptyStatusViewWrapper emptyWrapper) {
		super.onConfigEmptyStatusViewInfo(emptyWrapper);
		// The empty, initial-loading and exception states all end up with the same empty-comments
		// text and drawable.
		emptyWrapper.LayoutResOfEmptyView = R.layout.networkerror_view;
		emptyWrapper.TextResOfEmpty = R.string.tips_empty_comments;
		emptyWrapper.DrawableResOfEmpty = R.drawable.ic_smartclass_empty;
		emptyWrapper.TextResOfInitLoading = emptyWrapper.TextResOfEmpty;
		emptyWrapper.TextResOfException = emptyWrapper.TextResOfEmpty;
		emptyWrapper.DrawableResOfException = R.drawable.ic_smartclass_empty;
		emptyWrapper.TextResOfException = R.string.tips_empty_comments;
	}

	@Override
	protected boolean setHasFixedSize() {
		return true;
	}

	@Override
	protected void setUpViewBeforeSetAdapter() {
		super.setUpViewBeforeSetAdapter();

		recyclerView.setBackgroundColor(getCompactColor(R.color.app_view_gray_edge));
		// Converted to pixels so the divider spacing scales with screen density.
		int topEdge = UIUtils.dip2Px(getContext(), 20);
		recyclerView.addItemDecoration(new CommonDividerItemDecoration(getContext(), topEdge, topEdge));

		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);

				// Only set when the parent fragment implemented OnScrollListener at attach time.
				if (mOnScrollListener != null) {
					int firstVisibleItemPos = ((LinearLayoutManager)recyclerView.getLayoutManager
							()).findFirstVisibleItemPosition();
					Logger.e("firstVisibleItemPos", firstVisibleItemPos + "");
					// Called on every scroll callback, not only on changes: first visible position
					// 0 reports true, any later position such as 2 reports false.
					if (firstVisibleItemPos > 0) {
						mOnScrollListener.onScroll(false);
					} else {
						mOnScrollListener.onScroll(true);
					}
				}
			}
		});

		// Paired with the unregister in onDestroyView, so new-comment events are handled only
		// while the list view exists.
		EventBus.getDefault().register(this);

		adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Opens the reply list for the tapped comment; this needs mSmartClassDetail to be
				// bound already.
				CommentResponse note = adapter.getItem(position);
				HashMap<String, String> param = new HashMap<>();
				param.put("ClassNoteId", note.LeftId + "");
				UmengEventHandler.submitEvent(getContext(), "DetailReviewContent", param);

				Intent intent = SingleFragmentOfResizeActivity.getIntent(getContext(),
						SingleFragmentOfResizeActivity.class,
						LearnedDetailListFragment.class,
						LearnedDetailListFragment.newArgs(mSmartClassDetail.SmartClassId,
								note.DiscussId, 1));
				if (!getPatient().isValid()) {
					CommonIntentUtils.startLoginActivity(getContext(), intent);
				} else {
					// Request code 1; the result comes back in onActivityResult, which copies like
					// and reply counts onto this comment.
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}

	public void bindData(SmartClassDetail smartClassDetail) {
		// A null detail switches the list to its failure state; otherwise old rows are cleared and
		// the detail's NoteResult goes to the paging base as a successful page with code 0 and an
		// empty message.
		if (smartClassDetail == null) {
			setOnFailurePath();
		} else {
			mSmartClassDetail = smartClassDetail;
			adapter.clear();
			setOnSuccessPath(new ResponseResultWrapper<CommentResponse>(0, "", mSmartClassDetail.NoteResult));
		}
	}

	/**
	 * When the list is empty the new comment is delivered as a one-item successful page; otherwise
	 * it is inserted at position 0 and the adapter refreshed.
	 */
	public void onEventMainThread(SmartClassCommentEditFragment.OnEventWithSmartClassCommentSuccess smartClssNoteDetail) {
		if (adapter.getItemCount() == 0) {
			ArrayList<CommentResponse> smartClassNotes = new ArrayList<>();
			smartClassNotes.add(smartClssNoteDetail.smartClassNote);
			setOnSuccessPath(new ResponseResultWrapper<CommentResponse>(0, "", smartClassNotes));
		} else {
			adapter.add(0, smartClssNoteDetail.smartClassNote);
			adapter.notifyDataSetChanged();
		}
		// Raised on the shared detail object before the wrapper is told to rebind its header from
		// it; this needs a detail to have been bound.
		mSmartClassDetail.SmartClassNoteTotal++;
		EventBus.getDefault().post(new SmartClassFloatWapperFragment.SmartClssEditCommentSuccessEvent());
	}



	public void jumpCommentEditPage() {
		// Nothing happens until bindData has supplied a detail.
		if (mSmartClassDetail == null) {
			return;
		}
		int videoOrder = 0;
		String des = "";
		// The editor is seeded from the first video's order and note content; with no videos it
		// gets order 0 and an empty string.
		if (mSmartClassDetail.VideoResult.size() > 0) {
			SmartClassVideo video = mSmartClassDetail.VideoResult.get(0);
			videoOrder = video.VideoOrder;
			des = video.NoteSetContent;
		}
		Bundle args = SmartClassCommentEditFragment.newArguments(mSmartClassDetail.SmartClassId, videoOrder, 1, des);
		Intent intent = SingleFragmentOfResizeActivity.getIntent(getContext(), SingleFragmentOfResizeActivity.class, SmartClassCommentEditFragment.class, args);
		// Logged-out users go to login carrying the editor intent; logged-in users open the editor
		// directly and an analytics event is recorded.
		if (!getPatient().isValid()) {
			CommonIntentUtils.startLoginActivity(getContext(), intent);
		} else {
			Intent intent1 = SingleFragmentOfResizeActivity.getIntent(getContext(), SingleFragmentOfResizeActivity.class,
					SmartClassCommentEditFragment.class,
					args);
			startActivity(intent1);
			UmengEventHandler.submitEvent(getContext(),  "DetailReview");
		}
	}

	@Override
	protected SuperAdapter<CommentResponse> setAdapter() {
		// Starts empty; rows are filled by the paging base through setOnSuccessPath.
		mSmartClassAdapter = new SmartClassAdapter(getContext(), new ArrayList<CommentResponse>(), R.layout.item_smartclassnote2);
		return mSmartClassAdapter;
	}

	@Override
	public void onFragVisibilityChanged(boolean visible) {

	}

	//点赞相关逻辑
	//TODO 底层是基于TextView的,所以可以抽取出来,基于TextView做一个带点赞效果的TextView等
	public void setZanData(BaseViewHolder holder, final CommentResponse item) {
		// A positive total is formatted by StringUtils.zanUnit and followed by the label word;
		// zero or less shows the word alone.
		holder.setText(R.id.tv_zan_count, item.ClickTotal > 0 ? StringUtils.zanUnit(item.ClickTotal) + " 赞" : "赞");
		final TextView zanView = (TextView) holder.getView(R.id.tv_zan_count);

		int offsiteX = getContext().getResources().getDimensionPixelSize(R.dimen.tab_view_click_offset);
		// Grows the touch area by the same dimension on every side so the small label is easier to
		// hit.
		UIUtils.expandViewTouchDelegate(zanView, offsiteX, offsiteX, offsiteX, offsiteX);

		// IsClick of 1 marks a note the current user has liked, drawn in the strong text colour.
		if (item.IsClick == 1) {
			zanView.setTextColor(getCompactColor(R.color.text_color_strong));
		} else {
			zanView.setTextColor(getCompactColor(R.color.text_color_normal));
		}

		zanView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Drops taps while a request is pending, so quick repeated taps cannot send a
				// second like.
				if (isLoading) {
					return;
				}
				if (!getPatient().isValid()) {
					mClickedSmartClassNote = item;
					// Login is started with this activity's own intent, and the tapped note is
					// remembered so its like can fire when the row is bound again.
					Intent intent = SmartClassFragment.this.getActivity().getIntent();
					CommonIntentUtils.startLoginActivity(getContext(), intent);
				} else {
					doZan(v, holder, item);
				}
			}
		});
		// performClick runs the listener above, so the like is only sent if the user is now logged
		// in; the stored note is cleared afterwards either way.
		if (mClickedSmartClassNote != null && mClickedSmartClassNote.LeftId == item.LeftId) {
			zanView.performClick();
			mClickedSmartClassNote = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	private void doZan(final View view, final BaseViewHolder holder, final CommentResponse smartClassNote) {
		if (smartClassNote != null) {
			// Cleared in both callbacks, so a failed request does not leave likes blocked.
			isLoading = true;
			RestApi.newInstance().clickZan(getPatient().UserId, smartClassNote.DiscussId, smartClassNote.ModuleId, 1)

					.subscribe(new RxLoadingDialogSubscribe<RestApiResponse<NullResult>>(getContext()) {

						@Override
						public void onResponseError(Throwable error) {
							ResultHandler.handleError(getContext(), error);
							isLoading = false;
						}

						@Override
						public void onResponseSuccess(RestApiResponse<NullResult> response) {
							isLoading = false;

							// Mirrors the server toggle locally: a liked note with total 5 becomes
							// unliked with 4, and an unliked one with 4 becomes liked with 5.
							if (smartClassNote.IsClick == 1) {
								smartClassNote.IsClick = 0;
								smartClassNote.ClickTotal--;
							} else {
								smartClassNote.IsClick = 1;
								smartClassNote.ClickTotal++;
							}

							// Rebinding refreshes the label, colour and click listener; the
							// animation plays the liked or unliked variant.
							setZanData(holder, smartClassNote);
							mLikeViewAnimationHelper = new LikeViewAnimationHelper(getContext());
							mLikeViewAnimationHelper.show(view, smartClassNote.IsClick == 1);
						}
					});

			// The analytics event is recorded when the request is sent, before its outcome is
			// known.
			HashMap<String, String> param = new HashMap<>();
			param.put("ClassNoteId", smartClassNote.LeftId + "");
			UmengEventHandler.submitEvent(getContext(), "DetailReviewGood",
					param);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only OK results carry a changed note; it is matched by DiscussId and its like and reply
		// fields are copied onto the list's own instance before that position is replaced. With no
		// match the list stays unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		CommentResponse changed = data.getParcelableExtra("changed_smartclassnote");

		int pos = 0;
		for (CommentResponse note : mSmartClassAdapter.getDatas()) {
			if (note.DiscussId == changed.DiscussId) {
				note.IsClick = changed.IsClick;
				note.ClickTotal = changed.ClickTotal;
				note.ReviewTotal = changed.ReviewTotal;
				adapter.replace(pos, note);
				break;
			}
			pos++;
		}
	}
	@Override
	protected List<CommentResponse> convertData(List<CommentResponse> sourceDatas) {
		return sourceDatas;
	}

	@Override
	protected int setPageSize() {
		// Also sent as the page-size argument of each comment request.
		return 5;
	}

	@Override
	protected void fetchData(int pageIndex) {
		// Without a bound detail there is no class id, so no request is made.
		if (mSmartClassDetail != null) {
			mSubscription = RestApi.newInstance()
					.getCommentList(getPatient().UserId, Module.ModuleId.SMART_CLASS, mSmartClassDetail.SmartClassId, 0, 0, setPageSize(), pageIndex)
					.subscribe(new Subscriber<RestApiResponse<ArrayList<CommentResponse>>>() {
						@Override
						public void onCompleted() {}

						@Override
						public void onError(Throwable e) {
							ResultHandler.handleError(getContext(), e);
							setOnFailurePath();
						}

						@Override
						public void onNext(RestApiResponse<ArrayList<CommentResponse>> response) {
							// A response the server marks unsuccessful still takes the success
							// path, with code 1 and the server's message in place of 0.
							setOnSuccessPath(new ResponseResultWrapper<CommentResponse>(response.isSuccess() ? 0 : 1, response.ErrorMessage, response.Result));
						}
					});
		}
	}


	@Override
	public void onDestroy() {
		// Only the latest comment-page request is cancelled here; like requests are not tracked in
		// this field.
		if (mSubscription != null) {
			mSubscription.unsubscribe();
			mSubscription = null;
		}
		super.onDestroy();
	}

	class SmartClassAdapter extends SuperAdapter<CommentResponse> {
		public SmartClassAdapter(Context context, ArrayList<CommentResponse> datas, int itemLayoutResId) {
			super(context, datas, itemLayoutResId);
		}

		@Override
		public void convert(final BaseViewHolder holder, int position) {
			final CommentResponse item = getItem(position);
			DateFormatUtil.formatTo_yyyy_MM_dd(Long.valueOf(item.CreateTime) * 1000);

			String name = StringUtils.hideMobileNoWithMid(item.NickName);
			// The reply count is blank when zero; the time shown is the server's CreateTimeStatus
			// text.
			holder.setText(R.id.tv_content, item.Content).
					setText(R.id.tv_name, name).
					setText(R.id.tv_time, item.CreateTimeStatus).
					setText(R.id.tv_count_comment, item.ReviewTotal > 0 ? StringUtils.zanUnit(item.ReviewTotal) : "");

			ImageView imgAvatar = (ImageView) holder.getView(R.id.img_avatar);
			ImageLoader.newInstance(getContext()).loadWithCircle(imgAvatar, item.Head, R.drawable.ic_avatar_guest_holder);
			setZanData(holder, item);
		}

		public List<CommentResponse> getDatas() {
			// Returns the adapter's backing list field itself; onActivityResult changes its notes
			// in place.
			return realData;
		}
	}

	private OnScrollListener mOnScrollListener;

	/**
	 * The parent is checked at attach time, so the listener stays null when this list is hosted
	 * anywhere but a fragment implementing OnScrollListener.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The float wrapper that holds this list shows its note header while the list is scrolled.
		if (getParentFragment() instanceof OnScrollListener) {
			mOnScrollListener = (OnScrollListener) getParentFragment();
		}
	}

	/**
	 * Receives true when the first visible item is at position 0 and false otherwise.
	 */
	public interface OnScrollListener {
		void onScroll(boolean isScroll2Top);
	}
}
