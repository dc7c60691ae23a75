/*
 * Builds the user-center tab as one vertical RecyclerView with two inflated header views (user
 * info and favorites), a list of menu rows and a 20dp blank footer, all wired up once in init. The
 * rows come from ItemDataHolderWithFlag objects, and EventBus handlers later change them in place:
 * they toggle red flags, insert or remove the sports-record row at index 2, and rebind the header.
 * Row, header and favorite clicks are debounced with isFastDoubleClick and lead to routed pages,
 * web pages or single-fragment activities; several of these first send a guest to login. If the
 * mall is opened without a login, a pending flag is set, and onStart later resumes that action.
 */
package com.welrenix.dududoctor.ui.main.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.util.Pair;
import android.support.v4.widget.Space;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.base.SingleFragmentOfResizeActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPrivateConfig;
import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.dududoctor.corelib.entity.Patient;
import com.welrenix.dududoctor.corelib.entity.RestApiResponse;
import com.welrenix.dududoctor.corelib.entity.StatusEntity;
import com.welrenix.dududoctor.corelib.event.HXBadgeEvent;
import com.welrenix.dududoctor.corelib.network.NetConfig;
import com.welrenix.dududoctor.corelib.network.ResultHandler;
import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.react.ReactPreLoader;
import com.welrenix.dududoctor.corelib.router.Router;
import com.welrenix.dududoctor.corelib.utils.CommonIntentUtils;
import com.welrenix.dududoctor.corelib.utils.HXBadgeUtil;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.corelib.webpage.WebpageActivity;
import com.welrenix.dududoctor.entity.DuibaResponse;
import com.welrenix.dududoctor.entity.UnreadMsgCount;
import com.welrenix.dududoctor.event.OnFlushUserInfoUiEvent;
import com.welrenix.dududoctor.event.OnSportsPageTypeChangedEvent;
import com.welrenix.dududoctor.network.RestApi;
import com.welrenix.dududoctor.physicaltraining.ui.SportsInfoActivity;
import com.welrenix.dududoctor.ui.main.BaseMainFragment;
import com.welrenix.dududoctor.ui.main.MainTabActivity;
import com.welrenix.dududoctor.ui.main.function.MainFunctionFragment;
import com.welrenix.dududoctor.ui.main.me.favorite.FavoriteClassesMainFragment;
import com.welrenix.dududoctor.ui.main.me.favorite.FavoriteExtensionReadingListFragment;
import com.welrenix.dududoctor.ui.main.me.favorite.FavoriteTopicsListFragment;
import com.welrenix.dududoctor.ui.main.me.favorite.UserSelfLearnedCommentListFragment;
import com.welrenix.dududoctor.ui.tools.milestone.MilestoneActivity;
import com.welrenix.dududoctor.ui.tools.pregnancyweight.ToolsFragment;
import com.welrenix.dududoctor.ui.usercenter.UserInfoEditFragment;
import com.welrenix.dududoctor.utils.IntentUtils;
import com.welrenix.dududoctor.utils.UserStatusDesc;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

/**
 * 用户中心 tab
 */
public class MainUserCenterFragment extends BaseMainFragment {
    /**
     * Bound by ButterKnife in onLazyCreateView, so it is only valid after that call; init, the
     * event handlers and the item click listener all depend on it.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Pending-action flags read in onStart: once a login has succeeded, the matching action is
     * replayed and the flag is cleared. gotoMall sets mIsGo2Mall when it has to send the user to
     * login first.
     */
    private boolean mIsGo2Mall, mIsGo2Meiqia;

    /**
     * Holders wrap the two header views so views inside them can be found by id. headerViewHolder
     * is set in init before bindHeaderData runs, and the null checks guard calls that come before
     * that.
     */
    private BaseViewHolder headerViewHolder, favoriteViewHolder;
    /**
     * Assigned inside generateAdapter rather than by the local variable in init, so the click
     * listener and the event handlers reach the same instance through this field.
     */
    private SuperAdapter<ItemDataHolderWithFlag> adapter;
    /**
     * The same list that is passed to the adapter as its data; findItem scans it by Id so that a
     * row's flag can be changed without knowing its position.
     */
    private List<ItemDataHolderWithFlag> itemDataHolders;

    /**
     * Registers on EventBus here; onDestroyView unregisters, so each created view is matched by
     * one unregister.
     */
    @Override
    public View onLazyCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_main_user_center, container, false);
        ButterKnife.bind(this, contentView);
        EventBus.getDefault().register(this);
        setHasOptionsMenu(true);

        //// 添加header+ 数据 + Adapter创建
        init(inflater, container);

        return contentView;
    }

    /**
     * 添加header+ 数据 + Adapter创建
     *
     * @param inflater
     * @param container
     */
    private void init(LayoutInflater inflater, ViewGroup container) {
        //adapter
        View userInfoHeaderView = generateUserHeaderView(inflater, container);
        // Headers are added in order, user info first, then favorites, so the user-info header
        // sits at adapter position 0; ItemDividerDecoration skips drawing under position 0.
        SuperAdapter<ItemDataHolderWithFlag> adapter = generateAdapter();
        adapter.addHeaderView(userInfoHeaderView);
        View favoriteHeaderView = generateFavoriteHeaderView(inflater, container);
        adapter.addHeaderView(favoriteHeaderView);
        adapter.addFooterView(generateFooterSpaceView(inflater, container));

        //data
        headerViewHolder = new BaseViewHolder(userInfoHeaderView);
        // Header binding needs headerViewHolder to exist, so the holder has to be created just
        // above this call.
        bindHeaderData();
        bindFavoriteData(favoriteHeaderView);

        //初始化控件
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new ItemDividerDecoration(getContext()));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                // Negative positions are dropped, and isFastDoubleClick debounces repeated taps
                // before the row is dispatched by its Id in onItemEvent.
                if (position >= 0 && !isFastDoubleClick()) {
                    ItemDataHolder item = MainUserCenterFragment.this.adapter.getItem(position);
                    onItemEvent(item);
                }
            }
        });
        headerViewHolder.setOnClickListener(R.id.img_notify, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }
                gotoMessageCenterPage();
            }
        });


        // The milestone module is preloaded only when the stored expand status equals
        // StatusEntity.Status.YUER; the sports module is always preloaded.
        if (LocalPublicConfig.getInstance().getExpandStatus() == StatusEntity.Status.YUER) {
            MilestoneActivity.preLoadRNModule();
        }
        preLoadRNSportsModule();
    }

    /**
     * 预加载运动模块
     */
    public static void preLoadRNSportsModule() {
        // The stored page type controls the preload flag: showRelative is true only when the type
        // equals 1, and any other value gives false. The method is static, so other screens can
        // call it.
        int sportsPageType = LocalPrivateConfig.getInstance().getSportsPageType();
        Bundle params = new Bundle();
        params.putBoolean("showRelative", 1 == sportsPageType);
        ReactPreLoader.preLoad(SportsInfoActivity.COMPONENT_NAME, params);
    }

    /**
     * Re-runs the sports preload after the stored page type changes. Posting to the RecyclerView
     * delays the work until a later pass of the main thread, outside the event dispatch.
     */
    public void onEventMainThread(OnSportsPageTypeChangedEvent event) {
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                preLoadRNSportsModule();
            }
        });
    }

    private ViewGroup generateUserHeaderView(LayoutInflater inflater, ViewGroup container) {
        return (ViewGroup) inflater.inflate(R.layout.item_usercenter_info, container, false);
    }

    private ViewGroup generateFavoriteHeaderView(LayoutInflater inflater, ViewGroup container) {
        return (ViewGroup) inflater.inflate(R.layout.item_usercenter_favorite, container, false);
    }

    /**
     * The footer is a blank Space, 20dp tall, that fills the width and adds room below the last
     * row.
     */
    private View generateFooterSpaceView(LayoutInflater inflater, ViewGroup container) {
        Space space = new Space(getContext());
        ViewGroup.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                UIUtils.dip2Px(getContext(), 20));
        space.setLayoutParams(lp);
        return space;
    }

    /**
     * convert reads only TitleId, Content and ShowRedFlag. The content text view is hidden when
     * Content is null or empty, so in the initial list only the coupon row shows it, and the red
     * dot follows ShowRedFlag.
     */
    private SuperAdapter<ItemDataHolderWithFlag> generateAdapter() {
        return adapter = new SuperAdapter<ItemDataHolderWithFlag>(
                getContext(), generateItemDatas(), R.layout.item_usercenter) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                ItemDataHolderWithFlag item = adapter.getItem(position);
                holder.setText(R.id.tv_title, getString(item.TitleId))
                        .setText(R.id.tv_content, item.Content)
                        .setVisibility(R.id.tv_content, TextUtils.isEmpty(item.Content) ? View.GONE : View.VISIBLE)
                        .setVisibility(R.id.iv_unread, item.ShowRedFlag ? View.VISIBLE : View.GONE);
            }
        };
    }

    /**
     * Builds the initial rows in this order: record, learned, utils, coupon, customer service,
     * setting. Index 2 is utils until the sports-record handler inserts its row there. The list is
     * also kept in itemDataHolders for findItem.
     */
    private List<ItemDataHolderWithFlag> generateItemDatas() {
        List<ItemDataHolderWithFlag> dataHolders = new ArrayList<>();
        dataHolders.add(new ItemDataHolderWithFlag(ItemId.ID_RECORD, R.string.title_uc_item_record));
        dataHolders.add(new ItemDataHolderWithFlag(ItemId.ID_LEARNED, R.string.title_uc_item_learned));
        // "运动记录" item 在 onEventMainThread(OnSetSportsRecordItemVisibilityEvent) 中动态添加
        dataHolders.add(new ItemDataHolderWithFlag(ItemId.ID_UTILS, R.string.title_uc_item_utils));
        dataHolders.add(new ItemDataHolderWithFlag(ItemId.ID_COUPON, R.string.title_uc_item_coupon, "（邀请好友有礼）"));
        dataHolders.add(new ItemDataHolderWithFlag(ItemId.ID_CUSTOM_SERVICE, R.string.title_uc_item_custom_service));
        dataHolders.add(new ItemDataHolderWithFlag(ItemId.ID_SETTING, R.string.title_uc_item_setting));
        this.itemDataHolders = dataHolders;
        return dataHolders;
    }

    /**
     * 添加/删除运动记录 item
     *
     * @param event
     */
    public void onEventMainThread(OnSetSportsRecordItemVisibilityEvent event) {
        // Index 2 is the slot right after the record and learned rows. For example, [RECORD,
        // LEARNED, UTILS, ...] becomes [RECORD, LEARNED, SPORTSRECORD, UTILS, ...]. The Id check
        // at that slot keeps repeated events from inserting the row twice or removing some other
        // row.
        int i = 2;
        if (event.visible) {
            if (adapter.getItem(i).Id != ItemId.ID_SPORTSRECORD) {
                ItemDataHolderWithFlag interceptionItem = new ItemDataHolderWithFlag(ItemId.ID_SPORTSRECORD, R.string.title_uc_item_sportsrecord);
                adapter.add(i, interceptionItem);
                // When the row is added, the sports record module is preloaded as well.
                ReactPreLoader.preLoad("SportsRecordModule");
            }
        } else {
            if (adapter.getItem(i).Id == ItemId.ID_SPORTSRECORD) {
                adapter.remove(i);
            }
        }
    }

    private String getStatus() {
        return UserStatusDesc.getUserStatusForUserCenter();
    }

    /**
     * 校正 用户信息、头像、昵称
     */
    private void bindHeaderData() {
        // Reads login state from getPatient().isValid(). A guest sees the login prompt, the avatar
        // is hidden and both head fields are set to null on the patient object. A logged-in user
        // gets the circle avatar from Head, or from HeadUrl when Head is empty.
        if (headerViewHolder != null) {
            Patient patient = getPatient();
            boolean logined = getPatient().isValid();
            headerViewHolder.setText(R.id.tv_nick_name, logined ? patient.NickName : "请登录")
                    .setText(R.id.tv_des, getStatus());

            if (logined) {
                headerViewHolder.setVisibility(R.id.iv_head, View.VISIBLE);
                String s = TextUtils.isEmpty(patient.Head) ? patient.HeadUrl : patient.Head;
                ImageLoader.newInstance(getContext()).loadWithCircle(((ImageView) headerViewHolder.getView(R.id.iv_head)), s,
                        R.drawable.ic_avatar_guest_holder_foruser);
            } else {
                patient.Head = null;
                patient.HeadUrl = null;
                headerViewHolder.setVisibility(R.id.iv_head, View.GONE);
            }

            // The click handler checks login again at the moment of the click rather than using
            // the state captured while binding, so it stays correct after a login that happens
            // later.
            headerViewHolder.setOnClickListener(R.id.section_user_info, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isFastDoubleClick()) return;
                    if (getPatient().isValid()) {
                        SingleFragmentOfResizeActivity.openPage2(getContext(),
                                SingleFragmentOfResizeActivity.class,
                                UserInfoEditFragment.class, null);
                    } else {
                        CommonIntentUtils.startLoginActivity(getContext(), null);
                    }
                }
            });
        }
    }

    /**
     * 用户收藏信息 校正
     *
     * @param favoriteHeaderView
     */
    private void bindFavoriteData(View favoriteHeaderView) {
        // The holder is created only once. The three favorite text views share one listener, which
        // dispatches on the view id, and each target opens a list page titled with the matching
        // string resource.
        if (favoriteViewHolder == null) {
            favoriteViewHolder = new BaseViewHolder(favoriteHeaderView);
        }

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isFastDoubleClick()) {
                    return;
                }

                switch (v.getId()) {
                    case R.id.tv_knowledge:
                        gotoFavoriteExtensionReadingList(R.string.title_uc_item_knowledge);
                        break;
                    case R.id.tv_classes:
                        gotoFavoriteClassesList(R.string.title_uc_item_classes);
                        break;
                    case R.id.tv_topics:
                        gotoFavoriteTopicsList(R.string.title_uc_item_topics);
                        break;
                    default:
                        break;
                }
            }
        };

        favoriteViewHolder.setOnClickListener(R.id.tv_classes, listener); // 课程
        favoriteViewHolder.setOnClickListener(R.id.tv_knowledge, listener); // 知识
        favoriteViewHolder.setOnClickListener(R.id.tv_topics, listener); // 话题
    }

    /**
     * Dispatches on the row Id. The title resource id is passed on as the page title, and some
     * cases also submit an analytics event before navigating. Ids with no case do nothing.
     */
    private void onItemEvent(ItemDataHolder item) {
        int titleId = item.TitleId;
        switch (item.Id) {
            case ItemId.ID_RECORD:
                gotoRecordPage();
                break;
            case ItemId.ID_SPORTSRECORD:
                Router.newInstance()
                        .setAddress("com.welrenix.dududoctor.physicaltraining.ui.SportsRecordActivity")
                        .start(getContext());
                UmengEventHandler.submitEvent(getContext(), "PPPExerciseClick");
                break;
            case ItemId.ID_FAVORITE:
                gotoFavoriteClassesList(titleId);
                break;
            case ItemId.ID_LEARNED:
                gotoLearnedCommentList(titleId);
                break;
            case ItemId.ID_MYCLASS:
                gotoMyClassPage();
                break;
            case ItemId.ID_UTILS:
                UmengEventHandler.submitEvent(getContext(), "PPAssistantClick");
                gotoPrepareConceivePage(titleId);
                break;
            case ItemId.ID_SCOREMALL:
                gotoMall();
                break;
            case ItemId.ID_COUPON:
                gotoCouponPage();
                break;
            case ItemId.ID_CUSTOM_SERVICE:
                meiqia(getContext());
                break;
            case ItemId.ID_SETTING:
                Router.newInstance().setAddress("com.welrenix.dududoctor.user.ui.setting.SettingActivity").start(getContext());
                break;
            default:
                break;
        }
    }

    /**
     * Builds the coupon web intent up front. A guest gets the login screen with that intent passed
     * along; a logged-in user goes straight to it.
     */
    private void gotoCouponPage() {
        Intent couponIntent = WebpageActivity.generateIntent(getContext(), NetConfig.BusinessUrl.COUPON);
        if (!getPatient().isValid()) {
            CommonIntentUtils.startLoginActivity(getContext(), couponIntent);
        } else {
            startActivity(couponIntent);
        }
    }

    /**
     * Login gating is done by the router through setNeedLogin rather than by a local isValid
     * check.
     */
    private void gotoRecordPage() {
        Router.newInstance().setAddress("com.welrenix.dududoctor.ask.ui.questionrecord.QuestionRecordActivity").setNeedLogin().start(getContext());
    }

    /**
     * The four favorite and learned list helpers follow one pattern: submit an analytics event,
     * put the resolved title under "param_title", and open the fragment class in a
     * SingleFragmentActivity.
     */
    private void gotoFavoriteClassesList(@StringRes int id) {
        UmengEventHandler.submitEvent(getContext(), "ClassSaveListClick");
        Bundle args = new Bundle();
        args.putString("param_title", getString(id));
        SingleFragmentActivity.openPage2(getContext(), SingleFragmentActivity.class, true, FavoriteClassesMainFragment.class, args);
    }

    private void gotoFavoriteExtensionReadingList(@StringRes int id) {
        UmengEventHandler.submitEvent(getContext(), "PPSaveArticleClick");
        Bundle args = new Bundle();
        args.putString("param_title", getString(id));
        SingleFragmentActivity.openPage2(getContext(), SingleFragmentActivity.class, true, FavoriteExtensionReadingListFragment.class, args);
    }

    private void gotoFavoriteTopicsList(@StringRes int id) {
        UmengEventHandler.submitEvent(getContext(), "PPSaveTopicClick");
        Bundle args = new Bundle();
        args.putString("param_title", getString(id));
        SingleFragmentActivity.openPage2(getContext(), SingleFragmentActivity.class, true, FavoriteTopicsListFragment.class, args);
    }

    private void gotoLearnedCommentList(@StringRes int id) {
        UmengEventHandler.submitEvent(getContext(), "MyReviewListClick");
        Bundle args = new Bundle();
        args.putString("param_title", getString(id));
        SingleFragmentActivity.openPage2(getContext(), SingleFragmentActivity.class, true, UserSelfLearnedCommentListFragment.class, args);
    }

    /**
     * 进入 web page : 我的课程
     */
    private void gotoMyClassPage() {
        UmengEventHandler.submitEvent(getContext(), "MyLessons");
        // Opens a web page titled with R.string.title_activity_myclass and gates it on login, the
        // same way gotoCouponPage does.
        Intent intent = WebpageActivity.generateIntent(getContext(), getString(R.string.title_activity_myclass), NetConfig.BusinessUrl.MYCLASS);
        if (!getPatient().isValid()) {
            CommonIntentUtils.startLoginActivity(getContext(), intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * This analytics call uses getActivity() where the other helpers use getContext().
     */
    private void gotoPrepareConceivePage(@StringRes int id) {
        UmengEventHandler.submitEvent(getActivity(), "dudu_PregnantAssistant");
        Bundle args = new Bundle();
        args.putString("param_title", getString(id));
        SingleFragmentActivity.openPage2(getContext(), SingleFragmentActivity.class, true, ToolsFragment.class, args);
    }

    /**
     * After a login round-trip, a pending mall action is replayed and cleared, and the method
     * returns early, so the header refresh below is skipped on that pass. Otherwise the header is
     * rebound only when the stored user status is marked expired.
     */
    @Override
    public void onStart() {
        super.onStart();
        boolean loggedIn = getPatient().isValid();
        if (loggedIn) {
            if (mIsGo2Mall) {
                gotoMall();
                mIsGo2Mall = false;
                return;
            } else if (mIsGo2Meiqia) {
                meiqia(getContext());
                mIsGo2Meiqia = false;
                return;
            }
        }

        if (LocalPublicConfig.getInstance().isUserStatusExpired()) {
            bindHeaderData();
        }
    }

    /**
     * 打开兑吧商城
     */
    private void gotoMall() {
        // For a guest, the login screen is opened with no follow-up intent and mIsGo2Mall is set,
        // so onStart can retry once the user is logged in. For a logged-in user, the subscription
        // is added to the composite subscription while a loading dialog is shown.
        if (!getPatient().isValid()) {
            CommonIntentUtils.startLoginActivity(getContext(), null);
            mIsGo2Mall = true;
        } else {
            showLoadingDialog();
            getCompositeSubscription().add(RestApi.newInstance().getDuibaLoginUrl(getPatient().UserId).subscribe(new Subscriber<RestApiResponse<DuibaResponse>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    dismissDialog();
                    ResultHandler.handleError(getActivity(), e);
                }

                @Override
                public void onNext(RestApiResponse<DuibaResponse> duibaResponseRestApiResponse) {
                    dismissDialog();
                    // The response's Result payload is handed unchanged to IntentUtils.toDuiBa to
                    // open the mall page.
                    DuibaResponse webUrlResult = duibaResponseRestApiResponse.Result;
                    IntentUtils.toDuiBa(getActivity(), webUrlResult);
                }
            }));
        }
    }

    /**
     * Static so other screens can call it. Login is enforced by the router's setNeedLogin.
     */
    public static void meiqia(Context context) {
        Router.newInstance().setAddress("com.welrenix.dududoctor.huanxin.ui.CustomerServiceActivity").setNeedLogin().start(context);
    }

    private void gotoMessageCenterPage() {
        UmengEventHandler.submitEvent(getContext(), "MessageCenter");
        // Opens with an empty title and is gated on login the same way as the coupon and my-class
        // pages.
        Intent intent = WebpageActivity.generateIntent(getContext(), "", NetConfig.BusinessUrl.MESSAGECENTER);
        if (!getPatient().isValid()) {
            CommonIntentUtils.startLoginActivity(getContext(), intent);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Linear scan of itemDataHolders by Id. Returns the index and item as a pair, or null when the
     * list is not built yet or no row has that Id, for example ID_SPORTSRECORD before it is
     * inserted.
     */
    private Pair<Integer, ItemDataHolderWithFlag> findItem(int itemId) {
        if (itemDataHolders != null) {
            for (int i = 0; i < itemDataHolders.size(); i++) {
                ItemDataHolderWithFlag e = itemDataHolders.get(i);
                if (e.Id == itemId) {
                    return new Pair<>(i, e);
                }
            }
        }
        return null;
    }

    /**
     * The record row's red flag is shown when the server's question-record count is above zero or
     * the local "QuestionRecordEvent" bool is true. A notice count above zero marks the notify
     * icon as selected.
     */
    private void initMsgCount(UnreadMsgCount unreadMsgCount) {
        handleRecordMsg(
                unreadMsgCount.getQuestionRecordCount() > 0 ||
                        LocalPrivateConfig.getInstance().getBool("QuestionRecordEvent", false));

        handleUnReadMsg(unreadMsgCount.getNoticeMsgCount() > 0);
    }

    private void handleRecordMsg(boolean visible) {
        flushItem(findItem(ItemId.ID_RECORD), visible);
    }

    private void handleCustomServiceMsg(boolean visible) {
        flushItem(findItem(ItemId.ID_CUSTOM_SERVICE), visible);
    }

    /**
     * Ignores a null pair, which makes missing rows a no-op. The list index is shifted by the
     * header count: with the two headers, index 0 becomes adapter position 2.
     */
    private void flushItem(Pair<Integer, ItemDataHolderWithFlag> pair , boolean flagVisible){
        if (pair != null && pair.second != null) {
            pair.second.ShowRedFlag = flagVisible;
            adapter.notifyItemChanged(pair.first + adapter.getHeaderViewCount());
        }
    }

    /**
     * The unread state is shown through the notify icon's selected state rather than through a row
     * flag.
     */
    private void handleUnReadMsg(boolean visible) {
        if (headerViewHolder != null)
            headerViewHolder.getView(R.id.img_notify).setSelected(visible);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK retries an action: REQUEST_CODE_DUIBA repeats gotoMall, and
        // REQUEST_CODE_SERVICE repeats meiqia. All other codes and results are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCode.REQUEST_CODE_DUIBA) {
                gotoMall();
            } else if (requestCode == RequestCode.REQUEST_CODE_SERVICE) {
                meiqia(getContext());
            }
        }
    }

    /**
     * 新咨询&跟踪  事件
     *
     * @param event
     */
    public void onEventMainThread(MainTabActivity.QuestionRecordEvent event) {
        handleRecordMsg(true);
    }

    public void onEventMainThread(UnreadMsgCount event) {
        initMsgCount(event);
    }

    public void onEventMainThread(OnFlushUserInfoUiEvent event) {
        bindHeaderData();
    }

    /**
     * Only the customer-service badge type is handled; the red flag is read fresh from HXBadgeUtil
     * on each event.
     */
    public void onEventMainThread(HXBadgeEvent event) {
        if (event.type == HXBadgeEvent.MsgType.hx_CustomService) {
            boolean visible = HXBadgeUtil.isCustomServiceShowBadge(getContext());
            handleCustomServiceMsg(visible);
        }
    }

    /**
     * Returns false to the base class, opting this tab out of lazy view loading.
     */
    @Override
    protected boolean isViewLazyLoadEnable() {
        return false;
    }

    @Override
    public void onFragVisibilityChanged(boolean isVisible) {
        // Each time the tab becomes visible, the sports-record row is synced to
        // MainFunctionFragment.isHadDoneSports() through a direct handler call. A customer-service
        // badge event is then posted, which this registered fragment also receives, so that row's
        // red flag refreshes.
        if (isVisible) {
            //校正用户信息
            if (getPatient().isValid()) {
                Patient patient = getPatient();
                if (patient == null || TextUtils.isEmpty(patient.NickName)) {
                    LocalPrivateConfig.getInstance().getPatient();
                }
            }

            //// 初始化"运动记录"、"在线客服"项显示与否
            onEventMainThread(new OnSetSportsRecordItemVisibilityEvent(MainFunctionFragment.isHadDoneSports()));

            EventBus.getDefault().post(new HXBadgeEvent(HXBadgeEvent.MsgType.hx_CustomService));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Plain row model. Id selects the click action in onItemEvent, TitleId and Content feed
     * convert, and the constructors set only Id, TitleId and optionally Content.
     */
    private static class ItemDataHolder {
        public int Group = 0;
        public int Id = 0;
        @DrawableRes
        public int LeftIconIdOfTitle = 0;
        @StringRes
        public int TitleId = 0;
        @Nullable
        public String Content;
        public boolean ShowRightArrow = true;

        public ItemDataHolder(int id, int titleId) {
            Id = id;
            TitleId = titleId;
        }

        public ItemDataHolder(int id, int titleId, String content) {
            Id = id;
            TitleId = titleId;
            Content = content;
        }
    }

    /**
     * Adds the red-dot flag. It is changed in place by flushItem, and the change is made visible
     * by notifyItemChanged.
     */
    private static class ItemDataHolderWithFlag extends ItemDataHolder {
        public boolean ShowRedFlag = false;

        public ItemDataHolderWithFlag(int id, int titleId) {
            super(id, titleId);
        }

        public ItemDataHolderWithFlag(int id, int titleId, String content) {
            super(id, titleId, content);
        }


    }

    /**
     * Gives every attached view a bottom offset equal to the divider's intrinsic height, then
     * draws the divider into that gap.
     */
    private static class ItemDividerDecoration extends RecyclerView.ItemDecoration {
        private Drawable divider;
        private int itemBottomMargin;

        public ItemDividerDecoration(Context context) {
            divider = context.getResources().getDrawable(R.drawable.divider_h);
            itemBottomMargin = UIUtils.dip2Px(context, 20);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int position = parent.getChildAdapterPosition(view);
            if (position >= 0) {
                outRect.bottom = divider.getIntrinsicHeight();
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();
            final int cc = parent.getChildCount();
            // The loop stops before the last attached child and draws only for adapter positions
            // above 0. With children at positions 0 to 5, dividers appear under positions 1 to 4.
            // The divider is inset by the child's own horizontal padding.
            for (int i = 0; i < cc - 1; i++) {
                View child = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(child);
                if (position > 0) { // 除header外 最后一个不画
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                    final int top = child.getBottom() + params.bottomMargin;
                    final int bottom = top + divider.getIntrinsicHeight();
                    divider.setBounds(left + child.getPaddingLeft(), top, right - child.getPaddingRight(), bottom);
                    divider.draw(c);
                }
            }
        }
    }

    /**
     * onActivityResult compares request codes against these constants.
     */
    private interface RequestCode {
        int REQUEST_CODE_RECORD = 1;
        int REQUEST_CODE_COUPON = 2;
        int REQUEST_CODE_RECOMMEND = 3;
        int REQUEST_CODE_DUIBA = 4;
        int REQUEST_CODE_SERVICE = 5;
    }

    /**
     * Stable row identifiers used by onItemEvent and findItem. ID_SPORTSRECORD is never in the
     * initial list; it only appears through the visibility handler.
     */
    private interface ItemId {
        int ID_RECORD = 0;
        int ID_FAVORITE = 1;
        int ID_LEARNED = 2;
        int ID_MYCLASS = 3;
        int ID_UTILS = 4;
        int ID_SCOREMALL = 5;
        int ID_COUPON = 6;
        int ID_CUSTOM_SERVICE = 7;
        int ID_SETTING = 8;

        int ID_SPORTSRECORD = 9;
    }

    /**
     * Carries whether the sports-record row should exist. It is posted by other code and also
     * built locally in onFragVisibilityChanged.
     */
    public static class OnSetSportsRecordItemVisibilityEvent {
        boolean visible;

        public OnSetSportsRecordItemVisibilityEvent(boolean visible) {
            this.visible = visible;
        }
    }
}
