/*
 * Shows recommended weekly weight-gain ranges in a RecyclerView list, computed from a starting
 * weight and BMI passed as arguments, under a header that shows the BMI. onCreate reads the
 * arguments, and onCreateView builds the list and header before init fills them, because initData
 * writes into the adapter and bindBMI into the header holder. getWeightRange picks per-week gain
 * rates from the BMI band, then calWeight2Range and calWeight build cumulative (low, high)
 * weights: a start entry plus 40 more, of which the first 13 share one flat range. The fragment
 * stays registered with EventBus while its view exists, and its button opens the weight record
 * page and posts finish events.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;
import com.welrenix.dududoctor.corelib.common.UmengEventHandler;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.databinding.BMIRangeDataBinding;
import com.welrenix.dududoctor.event.OnFinishUiEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class BMIRangeFragment extends BMIBaseFragment {
	private BMIRangeDataBinding binding;
	private SuperAdapter<String> adapter;
	private LayoutInflater layoutInflater;
	private BaseViewHolder headerViewHolder;
	RecyclerView mRecyclerView;
	/** 初始BMI*/
	private float mBMI;
	/** 初始体重*/
	private float mWeight;
    private BMIRangeEvent event = new BMIRangeEvent();
	private boolean mShowAddBtn = true;

	/**
	 * Number of entries built with the first-phase rates; it also divides the default rates, so 13
	 * steps add exactly 1 (low) and 3 (high) to the start weight.
	 */
	private static int split = 13;
	/**
	 * Exclusive upper bounds of the first three BMI bands; a BMI of 28 or more falls into the
	 * fourth band.
	 */
	public static final float[] BMI_RANGE = {
			18.5f, 24.0f, 28
	};

	/**
	 * These keys must match the ones onCreate reads back.
	 */
	public static Bundle getArgs(float weight, float BMI) {
		Bundle bundle = new Bundle();
		bundle.putFloat("args_weight", weight);
		bundle.putFloat("args_bmi", BMI);
		return bundle;
	}
	public static Bundle getArgs(float weight, float BMI, boolean showAddBtn) {
		Bundle bundle = getArgs(weight, BMI);
		bundle.putBoolean("args_showAddBtn", showAddBtn);
		return bundle;
	}
	public static void toHere(Context context, float weight, float BMI){
		toHere(context, weight, BMI, true);
	}
	public static void toHere(Context context, float weight, float BMI, boolean showAddBtn) {
		SingleFragmentActivity.openPage2(context,
				SingleFragmentActivity.class,
				true,
				BMIRangeFragment.class,
				getArgs(weight, BMI, showAddBtn));
	}
	
	/**
	 * layoutInflater must be stored before initRecyclerView inflates the header, and
	 * initRecyclerView must run before init, which fills the adapter and header holder.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		layoutInflater = inflater;
		binding = BMIRangeDataBinding.inflate(inflater, container, false);
		binding.btnGenerate.setVisibility(mShowAddBtn ? View.VISIBLE : View.GONE);
		mRecyclerView = binding.recyclerView;
		binding.setEvent(event);
		initRecyclerView();
		init();
		// The guard keeps a recreated view from registering the same fragment twice; onDestroyView
		// undoes this.
		if(!EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().register(this);
		}
		return binding.getRoot();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Missing keys fall back to 0 and true, but the arguments bundle itself must exist; toHere
		// always supplies it.
		mWeight = getArguments().getFloat("args_weight", 0f);
		mBMI = getArguments().getFloat("args_bmi", 0f);
		mShowAddBtn = getArguments().getBoolean("args_showAddBtn", true);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
        UmengEventHandler.submitEvent(getContext(), "WeightEveryWeekEntry");
	}

	private void init(){
		setHasOptionsMenu(true);
        getActivity().setTitle(R.string.title_bmi_range);
		initData();
		bindBMI();
	}

	/**
	 * For a start weight of 50 and a BMI of 20, the rows are "0周～孕12" with 51–53, then weeks 13 to
	 * 39, ending at 60.45–66.5.
	 */
	private void initData(){
		//按BMI计算每周体重范围
		List<Pair<Float,Float>> weights = getWeightRange(mBMI, mWeight);
		//处理数据
		List<String> shows = new ArrayList<>();
		String tpl = getString(R.string.tips_range);
		// Index 13 holds the flat range that all of the first 13 entries share, (start+1, start+3)
		// outside the top band.
		Pair<Float,Float> pair = weights.get(split);
		shows.add(String.format(tpl, "0周～孕"+(split-1), pair.first, pair.second));
		// Index i is shown as week i-1, so indices 14 to 40 give weeks 13 to 39.
		for (int i = split+1; i < weights.size(); i++) {
			pair = weights.get(i);
			shows.add(String.format(tpl, (i-1)+"", pair.first, pair.second));
		}
		weights.clear();
		// The tips row is inserted at position 0 after the week rows, so it sits first in the
		// data.
		shows.add(0, getString(R.string.tips_item_range));
		adapter.addAll(shows);
	}

	private static List<Pair<Float,Float>> initWeightDataByBMI(final float oriWeight,
	                                                           float l_pre12, float h_pre12, float l_aft12, float h_aft12) {
		final List<Pair<Float,Float>> weights = new ArrayList<>();
		calWeight2Range(weights, oriWeight, oriWeight, l_pre12, h_pre12, l_aft12, h_aft12, 0, 40);
		return weights;
	}

	/**
	 * Bands: below 18.5 adds 0.44–0.58 per later week, below 24 adds 0.35–0.5, below 28 adds
	 * 0.23–0.33, and otherwise 0.17–0.27 with smaller first-phase steps. Each call builds and
	 * returns a new list.
	 */
	public synchronized static List<Pair<Float,Float>> getWeightRange(float BMI, float oriWeight){
		final float[] _BMI_RANGE = BMI_RANGE;
		float l_pre12 = 1.f/split, h_pre12 = 3.f/split, l_aft12 = 1, h_aft12 = 1;
		final List<Pair<Float, Float>> weights;
		if(BMI < _BMI_RANGE[0]){
			l_aft12 = 0.44f;	h_aft12 = 0.58f;
			weights = initWeightDataByBMI(oriWeight, l_pre12, h_pre12, l_aft12, h_aft12);
		}
		else if(BMI < _BMI_RANGE[1]){
			l_aft12 = 0.35f;	h_aft12 = 0.5f;
			weights = initWeightDataByBMI(oriWeight, l_pre12, h_pre12, l_aft12, h_aft12);
		}
		else if(BMI < _BMI_RANGE[2]){
			l_aft12 = 0.23f;	h_aft12 = 0.33f;
			weights = initWeightDataByBMI(oriWeight, l_pre12, h_pre12, l_aft12, h_aft12);
		}
		else {
			// In the top band, 13 first-phase steps add 0.2 (low) and 2 (high) instead of 1 and 3.
			l_pre12 = .2f/split;	h_pre12 = 2.f/split;
			l_aft12 = 0.17f;	h_aft12 = 0.27f;
			weights = initWeightDataByBMI(oriWeight, l_pre12, h_pre12, l_aft12, h_aft12);
		}
		// After this insert, index 0 is the start weight, indices 1–13 are the flat first-phase
		// range and indices 14–40 are the later weekly steps.
		weights.add(0, new Pair<Float, Float>(oriWeight, oriWeight));	//for 0
		// Rounding to two decimals removes float drift left by repeated additions; Locale.US makes
		// the separator a dot, which parseFloat requires.
		for (int i = 0; i < weights.size(); i++) {
			Pair<Float, Float> p = weights.get(i);
			weights.set(i, new Pair<Float, Float>(
					Float.parseFloat(String.format(Locale.US, "%.2f", p.first)),
					Float.parseFloat(String.format(Locale.US, "%.2f", p.second))
			) );
		}
		return weights;
	}

	/**
	 * Two phases: entries for weeks weekStart up to split, then from split up to weekQuick, where
	 * the second phase starts from the last entry of the first. Returns the final bounds reached.
	 */
	private static float[] calWeight2Range(final List<Pair<Float,Float>> weights,
	                                float minWeight, float maxWeight,
	                                float l_pre12, float h_pre12, float l_aft12, float h_aft12,
	                                int weekStart, int weekQuick){
		float[] data = {0,0};
		int weekSplit = BMIRangeFragment.split;
		if(weekStart < weekSplit){
			//前N周 线形关系
			data = BMIRangeFragment.calWeight(weights, minWeight, maxWeight, l_pre12, h_pre12, weekStart, weekSplit);
			// The loop body is empty, and the update expression overwrites indices 0 to 12 with
			// the total first-phase gain measured from minWeight. Every early entry therefore
			// shows the end-of-phase range instead of a gradual rise.
			for (int i = 0; i < weekSplit;
			     weights.set(i, new Pair<Float, Float>(minWeight+weekSplit*l_pre12, minWeight+weekSplit*h_pre12)), i++) ;
		}
		if(weekSplit < weekQuick){
			//至临产阶段，相对匀速。
				int _size = weights.size()-1;
				Pair<Float,Float> pair = weights.get(_size);
				data = BMIRangeFragment.calWeight(weights, pair.first, pair.second, l_aft12, h_aft12, weekSplit, weekQuick);
		}

		return data;
	}
	//周数对应的增加量
	private static float[] calWeight(final List<Pair<Float,Float>> weights,
	                          float minWeight, float maxWeight,
	                          float l, float h,
	                          int weekStart, int weekQuick){
		// Recurses once per week from weekStart to weekQuick-1, appending the running bounds each
		// time. For example, starting at (51, 53) with steps 0.35 and 0.5, the first append is
		// (51.35, 53.5). Recursion depth equals the number of weeks.
		float[] data = {minWeight, maxWeight};
		if(weekStart >= weekQuick){
			return data;
		}
		else {
			Pair<Float,Float> weekRange = new Pair<Float,Float>(minWeight+l, maxWeight+h);
			weights.add(weekRange);
			return calWeight(weights, minWeight+l, maxWeight+h, l, h, weekStart+1, weekQuick);
		}
	}

    /**
     * Creates the adapter through setAdapter, then adds a header inflated with the layoutInflater
     * stored in onCreateView.
     */
    private void initRecyclerView() {
        LinearLayoutManager lm = new LinearLayoutManager(getContext());
        lm.setOrientation(LinearLayoutManager.VERTICAL);
	    mRecyclerView.addItemDecoration(new ItemDivider(getContext()));
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setAdapter(setAdapter());
	    //header
	    View header = layoutInflater.inflate(R.layout.item_weight_range_header, mRecyclerView, false);
	    adapter.addHeaderView(header);
	    headerViewHolder = new BaseViewHolder(header);
		headerViewHolder.setOnClickListener(R.id.tv_recalculate, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
    }
	/**
	 * The header holder exists only after initRecyclerView; the BMI is passed as the format
	 * argument of tips_bmi_pre.
	 */
	private void bindBMI(){
		if(headerViewHolder != null){
			headerViewHolder.setText(R.id.tv_show,
					getString(R.string.tips_bmi_pre, mBMI));
		}
	}
    private SuperAdapter<String> setAdapter() {
	    // Starts with no data; initData adds the strings later, and each string is set into
	    // tv_show.
	    adapter = new SuperAdapter<String>(getContext(), null, R.layout.item_weight_range) {
		    @Override
		    public void convert(BaseViewHolder baseViewHolder, int i) {
			    baseViewHolder.setText(R.id.tv_show, getItem(i));
		    }
	    };
	    return adapter;
    }

	@Override
	public void onDestroyView() {
		if(EventBus.getDefault().isRegistered(this)){
			EventBus.getDefault().unregister(this);
		}
		super.onDestroyView();
	}

	@Override
	protected int setFinishUICode() {
		return CODE_FINISH;
	}
	/**
	 * Gives the first two positions a 10dp top gap and the rest a gap equal to the divider's
	 * height. It draws that divider under each row, with white ends across the row's side padding.
	 */
	private class ItemDivider extends RecyclerView.ItemDecoration {

		private Drawable divider, dividerWhite;
		private int headerDivider, itemDivider;

		public ItemDivider(Context context) {
			headerDivider = UIUtils.dip2Px(context, 10);
			divider = context.getResources().getDrawable(R.drawable.divider_h_inner);
			itemDivider = divider.getIntrinsicHeight();
			dividerWhite = context.getResources().getDrawable(R.drawable.divider_h_white);
		}

		@Override
		public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
			super.onDraw(c, parent, state);
			int left = parent.getPaddingLeft();
			int right = parent.getWidth() - parent.getPaddingRight();
			int cc = parent.getChildCount();
			for (int i = 0; i < cc; i++) {
				View child = parent.getChildAt(i);
				int position = parent.getChildAdapterPosition(child);
				// Adapter position 0 gets no divider drawn beneath it.
				if (position == 0) {
					continue;
				}

				RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
				//substitute trigger shadow
				int pl = child.getPaddingLeft();
				int pr = child.getPaddingRight();
				// The divider starts at the row's bottom margin edge and is itemDivider tall,
				// filling the gap that getItemOffsets reserves above the next row.
				int top = child.getBottom() + params.bottomMargin;
				int bottom = top + itemDivider;

				dividerWhite.setBounds(left, top, left + pl, bottom);
				dividerWhite.draw(c);

				divider.setBounds(left + pl, top, right - pr, bottom);
				divider.draw(c);

				dividerWhite.setBounds(right - pr, top, right, bottom);
				dividerWhite.draw(c);
			}
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			super.getItemOffsets(outRect, view, parent, state);
			int position = parent.getChildAdapterPosition(view);
			// A negative position means the view has no adapter position yet, so no offset is set.
			if (position < 0)
				return;
			if (position < 2)
				outRect.top = headerDivider;
			else
				outRect.top = itemDivider;
		}
	}

	/**
	 * Hash of the inner event class's canonical name, which this fragment returns as its finish
	 * code.
	 */
	public static final int CODE_FINISH = BMIRangeEvent.class.getCanonicalName().hashCode();
	public class BMIRangeEvent{
		/**
		 * Opens the weight record page, then posts finish events carrying BMIRecordFragment's code
		 * and this fragment's code.
		 */
		public void onStartRecordEvent(View view){
			WeightRecordFragment.toHere(getContext(), mWeight, mBMI);
            EventBus.getDefault().post(new OnFinishUiEvent(BMIRecordFragment.CODE_FINISH));
            EventBus.getDefault().post(new OnFinishUiEvent(CODE_FINISH));
		}
	}
}
