/*
 * Shows a two-column grid home screen with a full-width banner header at position 0, topic cards
 * after it, and a full-width loading footer at the end. Creating the view and pulling to refresh
 * both reload the banners and the first page of 20 topics. When scrolling stops on the last item,
 * the next page is requested at an offset equal to the current topic count. Two Retrofit callbacks
 * write into the adapter's shared lists and footer view, and mLoadingMore stops page requests from
 * overlapping.
 */
package com.welrenix.dududoctor.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.orhanobut.logger.Logger;
import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.ask.ui.questionprocess.SubmitQuestionCheckActivity;
import com.welrenix.dududoctor.entity.BannerData;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.entity.SpecialTopic;
import com.welrenix.dududoctor.network.AsyncImageLoader;
import com.welrenix.dududoctor.network.DuduDoctorRequestHandler;
import com.welrenix.dududoctor.network.NetConfig;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.view.ArcView;
import com.welrenix.dududoctor.corelib.view.BannerView;
import com.welrenix.dududoctor.view.FooterLoadingView;
import com.welrenix.dududoctor.corelib.view.IndicatorView;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainContentFragment extends BaseFragment {

	/**
	 * View type codes from getItemViewType; onCreateViewHolder builds a footer for any code that
	 * is not BANNER or ITEM.
	 */
	private interface ViewHolderType {
		int BANNER = 1;
		int ITEM = 2;
		int FOOTER = 3;
	}

	private SwipeRefreshLayout mRefreshLayout;
	/**
	 * Holds the RefreshType of the latest topic request; the topic success callback reads it to
	 * decide between replacing and appending.
	 */
	private int mRefreshType; //1下拉刷新， 2加载更多
	private int mStart;
	/**
	 * Written on every scroll and read when scrolling settles, to tell whether the footer row is
	 * on screen.
	 */
	private int mLastVisibleItem;
	/**
	 * Set when a topic request starts and cleared in both topic callbacks, so no second page
	 * request starts while one is in flight.
	 */
	private boolean mLoadingMore;

	private RecyclerView mRecylerView;
	private MainAdapter mAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_maincontent, container, false);
		mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
		mRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.app_view_red));
		mRecylerView = (RecyclerView) view.findViewById(R.id.recylerview);
		mRecylerView.addItemDecoration(new GridSpacingItemDecoration());
		final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
		// The banner row and the footer row span both columns and topic cards take one each; with
		// 3 topics the item count is 5, so positions 0 and 4 are full width and positions 1 to 3
		// fill the grid.
		gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int i) {
				return (i == 0 || i == mAdapter.getItemCount() - 1) ? 2 : 1;
			}
		});
		mRecylerView.setLayoutManager(gridLayoutManager);
		mAdapter = new MainAdapter();
		mRecylerView.setAdapter(mAdapter);

		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				Logger.e("refresh...........");
				refreshAllData();
			}
		});
		mRecylerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// Loads more only when scrolling has stopped, the last visible position is the
				// footer and no request is pending; with 20 topics the count is 22, so this fires
				// when position 21 is visible.
				if (newState == recyclerView.SCROLL_STATE_IDLE
						&& mLastVisibleItem + 1 == mAdapter.getItemCount() && !mLoadingMore) {
					// 加载更多
					mAdapter.mFooterView.setVisibility(View.VISIBLE);
					mAdapter.mFooterView.change2LoadingStatus();
					// Passing false makes the request offset the current topic count instead of 0.
					loadTopicListData(RefreshType.PULLUP, false);
				}
			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				mLastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
			}
		});

		refreshAllData();
		return view;
	}

	/**
	 * Starts two independent requests whose callbacks may arrive in either order; only the banner
	 * callbacks stop the refresh spinner.
	 */
	private void refreshAllData() {
		loadBannerData();
		loadTopicListData(RefreshType.NORMAL, true);
	}

	private void loadBannerData() {
		DuduDoctorRequestHandler.newInstance(getContext()).getBannerList(bannerApiCallback);
	}

	private void loadTopicListData(int type, boolean mIsRefresh) {
		mRefreshType = type;
		mLoadingMore = true;
		// Offset is 0 on refresh, otherwise the number of topics already loaded, with a page size
		// of 20; after two pages (40 topics) the next request starts at 40.
		DuduDoctorRequestHandler.newInstance(getContext()).getSpecialTopicList((mIsRefresh ? 0 : mAdapter.getDataItemCount()), 20, topiclApiCallback);
	}

	private Callback<RestApiResponse<ArrayList<BannerData>>> bannerApiCallback = new Callback<RestApiResponse<ArrayList<BannerData>>>() {
		@Override
		public void success(RestApiResponse<ArrayList<BannerData>> restApiResponse,
				Response response) {
			// Result may be null, in which case the header shows its no-network image when
			// offline.
			mAdapter.banners = restApiResponse.Result;
			mAdapter.notifyDataSetChanged();
			mRefreshLayout.setRefreshing(false);
		}

		@Override
		public void failure(RetrofitError error) {
			String errorMsg = "banner 数据获取失败" + error;
			Logger.e(errorMsg);
			mRefreshLayout.setRefreshing(false);
			// Rebinds the header with the previous banner list, so the no-network image can appear
			// when the device is offline.
			mAdapter.notifyDataSetChanged();
		}
	};

	private Callback<RestApiResponse<ArrayList<SpecialTopic>>> topiclApiCallback = new Callback<RestApiResponse<ArrayList<SpecialTopic>>>() {
		@Override
		public void success(RestApiResponse<ArrayList<SpecialTopic>> restApiResponse,
				Response response) {
			// Cleared first so that the next scroll to the bottom can start a new page request.
			mLoadingMore = false;
			ArrayList<SpecialTopic> specialTopics = restApiResponse.Result;
			if (specialTopics != null && specialTopics.size() > 0) {
				// Any type except PULLUP replaces the list, so a refresh discards earlier pages;
				// an empty result leaves the existing list untouched.
				if (mRefreshType != RefreshType.PULLUP) {
					mAdapter.specialTopics.clear();
				}
				mAdapter.specialTopics.addAll(specialTopics);
				mAdapter.notifyDataSetChanged();
			} else {
				// An empty page during load more switches the footer with change2DataStatus
				// instead of adding rows.
				if (mRefreshType == RefreshType.PULLUP) {
					mAdapter.mFooterView.change2DataStatus();
				}
			}
		}

		@Override
		public void failure(RetrofitError error) {
			mLoadingMore = false;
			// The footer is null until the adapter has created its view holder.
			if (mAdapter.mFooterView != null) {
				// Shows the network state only when offline with topics already listed; in every
				// other case the footer is hidden.
				if (!isNetworkConnected() && mAdapter.getDataItemCount() != 0) {
					mAdapter.mFooterView.change2Network();
				} else {
					mAdapter.mFooterView.setVisibility(View.GONE);
				}
			}
		}
	};

	/**
	 * The topic callback only distinguishes PULLUP (append) from everything else (replace).
	 */
	private interface RefreshType {
		int NORMAL = 0;
		int PULLDOWN = 1;
		int PULLUP = 2;
	}

	private class MainAdapter extends RecyclerView.Adapter {

		/**
		 * Null until the first successful banner response.
		 */
		ArrayList<BannerData> banners;
		/**
		 * Never reassigned; refreshes clear and refill it in place.
		 */
		ArrayList<SpecialTopic> specialTopics = new ArrayList<>();
		/**
		 * Captured when the footer holder is created so the fragment's scroll listener and
		 * callbacks can change its state.
		 */
		FooterLoadingView mFooterView;

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
			RecyclerView.ViewHolder holder;
			if (type == ViewHolderType.BANNER) {
				View itemView = getActivity().getLayoutInflater().inflate(R.layout.view_mainheader,
						viewGroup, false);
				holder = new HeaderViewHolder(itemView);
			} else if (type == ViewHolderType.ITEM) {
				View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_special_topic,
						viewGroup, false);
				holder = new ItemViewHolder(itemView);
			} else {
				mFooterView = (FooterLoadingView) getActivity().getLayoutInflater()
						.inflate(R.layout.view_footerloading, viewGroup, false);
				// Starts hidden; the scroll listener shows it when loading more.
				mFooterView.setVisibility(View.GONE);
				holder = new FooterViewHolder(mFooterView);
			}
			return holder;
		}

		@Override
		public int getItemViewType(int position) {
			// With 3 topics, position 0 is the banner, 4 (size + 1) is the footer, and 1 to 3 are
			// topic cards.
			return position == 0 ? ViewHolderType.BANNER : (position == specialTopics.size() + 1 ?
					ViewHolderType.FOOTER : ViewHolderType.ITEM);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			if (holder instanceof  HeaderViewHolder) {
				HeaderViewHolder headerViewHolder = (HeaderViewHolder) holder;
				headerViewHolder.bindDataForBanner(banners);
			} else if (holder instanceof ItemViewHolder) {
				// Shifts past the banner row so position 1 maps to the first topic.
				int lp = position - 1;
				ItemViewHolder viewHolder = (ItemViewHolder) holder;
				if (lp < specialTopics.size() && specialTopics.size() != 0) {
					viewHolder.bindData(specialTopics.get(lp));
				}
			}
		}

		@Override
		public int getItemCount() {
			// Adds the banner and footer rows, so an empty list still has a count of 2.
			return specialTopics.size() + 2;
		}

		public int getDataItemCount() {
			return specialTopics.size();
		}
	}

	private class HeaderViewHolder extends RecyclerView.ViewHolder implements BannerView.OnBannerItemClickListener,
	BannerView.OnBannerChangeListener, View.OnClickListener{

		ArrayList<BannerData> banners;
		BannerView bannerView;
		ArcView arcView;
		IndicatorView indicatorView;
		ImageView imageNoNetwork;

		private HeaderViewHolder(View itemView) {
			super(itemView);

			bannerView = (BannerView) itemView.findViewById(R.id.view_banner);
			arcView = (ArcView) itemView.findViewById(R.id.view_arc);
			indicatorView = (IndicatorView) itemView.findViewById(R.id.view_indicator);
			imageNoNetwork = (ImageView) itemView.findViewById(R.id.img_no_network);

			bannerView.setOnBannerChangeListener(this);
			bannerView.setOnBannerItemClickListener(this);

			bannerView.setBackgroundResource(R.drawable.default_image_bg);

			itemView.findViewById(R.id.btn_ask).setOnClickListener(this);
			itemView.findViewById(R.id.img_about).setOnClickListener(this);
			itemView.findViewById(R.id.img_dudu_team).setOnClickListener(this);
		}

		/**
		 * A null list while online leaves the header unchanged; a non-null list hides the
		 * no-network image and passes the image URLs to the banner and the indicator.
		 */
		public void bindDataForBanner(ArrayList<BannerData> banners) {

			if (banners == null) {
				if (!isNetworkConnected()) {
					imageNoNetwork.setVisibility(View.VISIBLE);
					return;
				}
			} else {
				imageNoNetwork.setVisibility(View.GONE);
				this.banners = banners;
				String[] imageUrls = new String[banners.size()];

				for (int i = 0; i < banners.size(); i++) {
					imageUrls[i] = (banners.get(i).ImgUrl);
				}

				bannerView.bindData(imageUrls, R.drawable.default_image_bg);
				indicatorView.init(imageUrls.length);
			}
		}

		@Override
		public void onBannerSelected(int position) {
			indicatorView.setCurrentIndex(position);
		}

		@Override
		public void onBannerItemClicked(int position) {
			if (isFastDoubleClick() || !isNetworkConnected()) {
				return;
			}
			// Indexes the list stored by the last bind; the banner view's position is assumed to
			// match its order.
			BannerData bannerData = banners.get(position);
			// A non-empty video URL takes precedence over the jump URL.
			String url = !TextUtils.isEmpty(bannerData.VideoUrl) ? bannerData.VideoUrl : bannerData.JumpUrl;

			Intent intent = getMediaIntent(getActivity(), bannerData.Title, url);
			startActivity(intent);
		}

		@Override
		public void onClick(View view) {
			int viewId = view.getId();
			switch (viewId) {
				case R.id.btn_ask:
					askQuestion();
					break;
				case R.id.img_about:
					duduAboutClicked();
					break;
				case R.id.img_dudu_team:
					duduTeamClicked();
					break;
			}
		}

		private void duduAboutClicked() {
			WebpageActivity.intent2Here(getContext(), "服务流程", NetConfig.BusinessUrl.SERVICE);
		}

		private void duduTeamClicked() {
			WebpageActivity.intent2Here(getContext(), "医生团队", NetConfig.BusinessUrl.DOCTOR_TEAM);
		}

		private void askQuestion() {
			if (!isNetworkConnected() || isFastDoubleClick()) {
				return;
			}
			SubmitQuestionCheckActivity.submitQuestion(getContext());
		}
	}

	private class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		ImageView imageView;
		ImageView imageTypeView;
		ViewGroup tagGroup;
		SpecialTopic specialTopic;
		DisplayImageOptions options;

		public ItemViewHolder(View itemView) {
			super(itemView);
			imageView = (ImageView) itemView.findViewById(R.id.imageview);
			imageView.setOnClickListener(this);
			imageTypeView = (ImageView) itemView.findViewById(R.id.image_type);

			tagGroup = (ViewGroup) itemView.findViewById(R.id.layout_taggroup);

			// Builds rounded-corner display options with an 8dp radius and the default background
			// as placeholder.
			options = com.welrenix.dududoctor.network.AsyncImageLoader.getRoundDisplayImg(
					R.drawable.default_image_bg,
					UIUtils.dip2Px(getContext(), 8));
		}

		public void bindData(SpecialTopic specialTopic) {
			this.specialTopic = specialTopic;
			com.welrenix.dududoctor.network.AsyncImageLoader.load(specialTopic.IconUrl, imageView, options, null);
			bindTag(specialTopic.LabelTitle);
			bindMarkingImage(specialTopic.MarkingStatus);
		}

		private void bindTag(String[] tags) {
			for (int i = 0; i < tagGroup.getChildCount(); i++){
				TextView itemView = (TextView) tagGroup.getChildAt(i);
				// Fills tag slots in order and makes unused slots invisible so they keep their
				// space; tags beyond the number of slots are not shown.
				if (tags != null && tags.length > i) {
					itemView.setVisibility(View.VISIBLE);
					itemView.setText(tags[i]);
					// The tag "福利" gets the red background and every other tag the blue one.
					itemView.setBackgroundResource("福利".equals(tags[i]) ? R.drawable.tag_red : R.drawable.tag_blue);
				} else {
					itemView.setVisibility(View.INVISIBLE);
				}
			}
		}

		private void bindMarkingImage(int markingstatus) {
			switch (markingstatus) {
				case 10:
					imageTypeView.setImageResource(R.drawable.ic_new);
					break;
				case 20:
					imageTypeView.setImageResource(R.drawable.ic_hot);
					break;
				default:
					// Clearing is needed because recycled holders would otherwise keep the
					// previous topic's marker.
					imageTypeView.setImageDrawable(null);
					break;
			}
		}

		@Override
		public void onClick(View view) {
			if (isFastDoubleClick()) {
				return;
			}
			HashMap<String, String> paramsMap = new HashMap<>();
			// Adds the topic's FeaturesId and DepartmentId as parameters to its jump URL before
			// opening the page.
			paramsMap.put("FeaturesId", specialTopic.FeaturesId);
			paramsMap.put("DepartmentId", "" + specialTopic.DepartmentId);
			String url = NetWorkUtils.appendParametersForAuthUrl(getActivity(), specialTopic.JumpUrl, paramsMap);
			WebpageActivity.intent2Here(getActivity(), specialTopic.Title, url);
		}
	}

	private class FooterViewHolder extends RecyclerView.ViewHolder {

		FooterLoadingView mFooterView;

		public FooterViewHolder(FooterLoadingView footerLoadingView) {
			super(footerLoadingView);
		}
	}

	/**
	 * Adds spacing around topic cards but none around the banner row.
	 */
	private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

		private int space = UIUtils.dip2Px(getContext(), 16);
		private int topSpace = UIUtils.dip2Px(getContext(), 20);
		private int spanSize = 2;

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			int position = parent.getChildLayoutPosition(view);
			if (position != 0) {
				// Odd positions sit in the left column because the banner takes position 0.
				// Position 1 gets left 16dp and right 8dp, and position 2 gets left 8dp and right
				// 16dp. That gives 16dp at the outer edges and 16dp between the columns.
				outRect.left = position % spanSize == 0 ? space / 2 : space;
				outRect.right = position % spanSize == 0 ? space : space / 2;
				outRect.top = topSpace;
			}
		}
	}

	/**
	 * Any URL containing "mp4" anywhere opens the media player intent, otherwise a web page
	 * intent; url must not be null because indexOf is called on it.
	 */
	public static  Intent getMediaIntent(Context context, String title, String url) {
		Intent intent = null;
		if (url.indexOf("mp4") != -1) {// 视频
			intent = CommonIntentUtils.getPlayMediaIntent(url);
		} else {
			intent = WebpageActivity.generateIntent(context, title, url, true);
		}
		return intent;
	}
}
