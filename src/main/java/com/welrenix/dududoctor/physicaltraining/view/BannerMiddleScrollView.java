/*
 * Shows a horizontally scrolling row of rounded images, one per URL, that snaps page by page and
 * reports which page is showing. The constructor builds the RecyclerView, its spacing decoration
 * and a scroll listener, and bindData installs the adapter and snap helper. The listener sums
 * horizontal scroll distance. Each time scrolling settles, it turns that sum into a page index and
 * notifies OnSelectedIndexChangedListener only when the index changes. Item widths set in the
 * adapter and offsets from the decoration together decide how far each page lies from the previous
 * one.
 */
package com.welrenix.dududoctor.physicaltraining.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welrenix.dududoctor.corelib.network.imageloader.ImageLoader;
import com.welrenix.dududoctor.corelib.utils.UIUtils;
import com.welrenix.dududoctor.physicaltraining.R;

public class BannerMiddleScrollView extends FrameLayout {
    private RecyclerView recyclerView;
    private int screenWidth;
    private int itemSpacing;//item左右边界间距
    /**
     * Width of one page step used to turn scroll distance into an index: screen width minus a
     * single spacing.
     */
    private int itemWidth;
    /**
     * Starts at -1 so the first settled scroll always differs from it and fires the listener, even
     * for page 0.
     */
    private int selectedIndex = -1;
    private OnSelectedIndexChangedListener onSelectedIndexChangedListener;
    String[] imagesUrl;

    public interface OnSelectedIndexChangedListener{
        void onSelectedIndexChanged(int selectedIndex, int pageCount);
    }
    public BannerMiddleScrollView(@NonNull Context context) {
        this(context, null);
    }

    public BannerMiddleScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerMiddleScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        itemSpacing = UIUtils.dip2Px(getContext(), 12);
        screenWidth = UIUtils.getScreenSize(getContext())[0];
        itemWidth = screenWidth - itemSpacing;
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BannerItemDecoration());
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Running total of dx since the listener was added; positive values mean the row has
            // moved toward later items.
            private int scrollX = 0;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                scrollX += dx;
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    int index = 0;
                    Log.e("onScrollStateChanged", "scrollX:" + scrollX);
                    // A zero or negative total keeps index 0.
                    if(scrollX > 0) {
                        float tempWidth = itemWidth;//item格子区域
                        // itemSpacing/2 is an integer division added before the float divide. With
                        // screen 1080 and spacing 36, tempWidth is 1044, and a scrollX of 1000
                        // gives 1018/1044 ≈ 0.98, which rounds to index 1.
                        index = Math.round((scrollX + itemSpacing/2) / tempWidth);
                    }
                    if(selectedIndex != index){
                        selectedIndex = index;
                        if(onSelectedIndexChangedListener != null){
                            onSelectedIndexChangedListener.onSelectedIndexChanged(selectedIndex, imagesUrl.length);
                        }
                    }
                }
            }
        });
        addView(recyclerView);
    }

    /**
     * Stores the array even when it is null or empty, but then returns before any adapter is set,
     * so nothing is shown or reported. Otherwise it reports page 0 directly to the listener,
     * independent of selectedIndex and the scroll total.
     */
    public void bindData(String[] imagesUrl){
        this.imagesUrl = imagesUrl;
        if(imagesUrl == null || imagesUrl.length == 0)
            return;
        BannerAdapter bannerAdapter = new BannerAdapter(imagesUrl);
        recyclerView.setAdapter(bannerAdapter);
        PagerSnapHelper snapHelper = new PagerSnapHelper();
        // attachToRecyclerView throws IllegalStateException when an OnFlingListener is already
        // set, so on later calls the helper attached the first time stays in place.
        if(recyclerView.getOnFlingListener() == null)
            snapHelper.attachToRecyclerView(recyclerView);
        if(onSelectedIndexChangedListener != null){
            onSelectedIndexChangedListener.onSelectedIndexChanged(0, imagesUrl.length);
        }
    }

    public void setOnSelectedIndexChangedListener(OnSelectedIndexChangedListener onSelectedIndexChangedListener) {
        this.onSelectedIndexChangedListener = onSelectedIndexChangedListener;
    }

    private class BannerAdapter extends RecyclerView.Adapter<BannerViewHolder>{
        private String[] imageUrls;
        public BannerAdapter(String[] imageUrls) {
            this.imageUrls = imageUrls;
        }

        @Override
        public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.item_banner, parent, false);
            // Both branches give screen width minus two spacings, and onBindViewHolder then
            // replaces these layout params with the width for the bound position.
            int mWidth = (imageUrls == null || imageUrls.length == 1 ? screenWidth - itemSpacing*2 : screenWidth - itemSpacing*2);
            itemView.setLayoutParams(new RecyclerView.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new BannerViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(BannerViewHolder holder, int position) {
            // The last item, or a lone item, is screen minus two spacings, and the others are one
            // spacing narrower. With the decoration's left margin, each non-last slot is screen
            // minus two spacings. The last slot, which also has a right margin, fills the screen
            // exactly.
            int mWidth = (imageUrls == null || imageUrls.length == 1 || position == imageUrls.length - 1 ? screenWidth - itemSpacing*2 : screenWidth - itemSpacing*3);
            holder.itemView.setLayoutParams(new RecyclerView.LayoutParams(mWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            holder.bindData(imageUrls[position]);
        }

        @Override
        public int getItemCount() {
            return imageUrls.length;
        }
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder{
        ImageView imageView;
        public BannerViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
        }

        public void bindData(String url){
            // Loads the URL into the item's ImageView with a placeholder and a 4dp corner radius.
            ImageLoader.newInstance(getContext())
                    .loadWithRound(imageView, url, R.drawable.ic_image_placeholder, UIUtils.dip2Px(getContext(), 4));
        }
    }

    private class BannerItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * The same 12dp as itemSpacing, given to every item as its left margin.
         */
        int left = UIUtils.dip2Px(getContext(), 12);

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int itemPosition = parent.getChildAdapterPosition(view);
            outRect.left = left;
            // Only the final adapter position also gets a right margin, so the row ends with the
            // same gap it starts with.
            if(parent.getAdapter().getItemCount() - 1 == itemPosition){
                outRect.right = left;
            }else{
                outRect.right = 0;
            }
        }
    }
}
