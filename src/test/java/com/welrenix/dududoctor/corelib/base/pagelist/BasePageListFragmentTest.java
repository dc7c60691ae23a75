/*
 * Drives a paged list fragment by hand. ItemListFragment only records each cursor passed to
 * fetchData(int), and the tests answer with setOnSuccessPath or setOnFailurePath, then check the
 * adapter count, the footer text and the empty-state views. The page size is 2, so a page with
 * fewer than two items ends the list. The cursor for the next page is the id of the last loaded
 * item, and Item returns its cursor as its id.
 */
package com.welrenix.dududoctor.corelib.base.pagelist;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.R;
import com.welrenix.dududoctor.corelib.base.BaseDuduDoctorApplication;
import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.adapter.core.base.BaseAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

import static org.junit.Assert.assertEquals;

/**
 * A paged list loads page after page by cursor and shows its empty, error and loading states.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseDuduDoctorApplication.class)
public class BasePageListFragmentTest {

    /**
     * getId returns the cursor, so an item's id is also the paging cursor the fragment later
     * passes to fetchData(int).
     */
    public static class Item implements Id {
        final int cursor;

        Item(int cursor) {
            this.cursor = cursor;
        }

        @Override
        public int getId() {
            return cursor;
        }
    }

    /**
     * Records the cursor of every request; the test answers them.
     */
    public static class ItemListFragment extends BasePageListFragment<Item, Item> {
        /**
         * Every cursor fetchData(int) was called with, in call order; a repeated value shows a
         * repeated request.
         */
        final List<Integer> requested = new ArrayList<>();
        /**
         * Counts calls to onAllDataDidLoad; the first test expects exactly one after a short page.
         */
        int allLoaded;

        @Override
        protected RecyclerView.LayoutManager setLayoutManager() {
            return new LinearLayoutManager(getContext());
        }

        @Override
        protected BaseAdapter<Item> setAdapter() {
            return new SuperAdapter<Item>(getContext(), null, android.R.layout.simple_list_item_1) {
                @Override
                public void convert(BaseViewHolder holder, int position) {
                    // Each row shows "item " plus the cursor, for example "item 11".
                    holder.setText(android.R.id.text1, "item " + getItem(position).cursor);
                }
            };
        }

        @Override
        protected List<Item> convertData(List<Item> data) {
            return data;
        }

        @Override
        protected int setPageSize() {
            // With 2 per page, a page of two items means more may follow, while a page of one or
            // none ends the list, as traced in the first test: two items, then one.
            return 2;
        }

        @Override
        protected void fetchData(int pageIndex) {
            // Nothing answers here, so the fragment stays in its loading state until the test
            // calls setOnSuccessPath or setOnFailurePath.
            requested.add(pageIndex);
        }

        @Override
        public void onAllDataDidLoad() {
            allLoaded++;
        }
    }

    private ItemListFragment fragment;

    @Before
    public void setUp() {
        // Null arguments: the fragment starts without a title or extra arguments.
        Intent intent = SingleFragmentActivity.getIntent(RuntimeEnvironment.getApplication(),
                SingleFragmentActivity.class, ItemListFragment.class, null);
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
        fragment = (ItemListFragment) host.getSupportFragmentManager().findFragmentByTag("Fragment");
    }

    /**
     * Wraps the given items as a success reply, with 0 and "" as the first two constructor
     * arguments; page() with no items gives an empty list.
     */
    private static BasePageListFragment.ResponseResultWrapper<Item> page(Item... items) {
        return new BasePageListFragment.ResponseResultWrapper<>(0, "", Arrays.asList(items));
    }

    private String footerText() {
        return ((TextView) fragment.rootView.findViewById(R.id.tv_loadmore)).getText().toString();
    }

    @Test
    public void loadsPageAfterPageByCursorUntilAShortPage() {
        // shown and empty: the first page is asked for with cursor 0
        assertEquals(Arrays.asList(0), fragment.requested);
        fragment.setOnSuccessPath(page(new Item(11), new Item(12)));
        assertEquals(2, fragment.adapter.getDataSectionItemCount());
        assertEquals("加载更多", footerText());

        // Traced: after items 11 and 12 the next cursor is 12, so requested becomes [0, 12]; the
        // second call adds nothing while the first is still open.
        fragment.fetchData();
        // the next page starts after the last item's cursor; no second request while it runs
        fragment.fetchData();
        assertEquals(Arrays.asList(0, 12), fragment.requested);
        assertEquals("正在加载...", footerText());

        // One item is fewer than the page size of 2, so the list becomes complete: 2 + 1 = 3 rows
        // and a single onAllDataDidLoad call.
        fragment.setOnSuccessPath(page(new Item(13)));
        assertEquals(3, fragment.adapter.getDataSectionItemCount());
        assertEquals(1, fragment.allLoaded);
        // the list is complete: the footer is hidden and asks for nothing more
        View footer = fragment.rootView.findViewById(R.id.tv_loadmore);
        assertEquals(View.GONE, footer.getVisibility());
        footer.performClick();
        assertEquals(Arrays.asList(0, 12), fragment.requested);
    }

    @Test
    public void showsEmptyAndErrorStatesAndRetries() {
        // An empty first page shows the empty section with "暂无数据" instead of rows.
        fragment.setOnSuccessPath(page());
        assertEquals(View.VISIBLE, fragment.sectionEmptyView.getVisibility());
        assertEquals("暂无数据", fragment.tvEmpty.getText().toString());

        // With nothing loaded, this request goes out with cursor 0 again; the failure then shows
        // "加载失败" and the refresh button.
        fragment.fetchData();
        fragment.setOnFailurePath();
        assertEquals("加载失败", fragment.tvEmpty.getText().toString());
        assertEquals(View.VISIBLE, fragment.tvRefresh.getVisibility());

        // Retrying starts over at cursor 0, so after the setUp request and the one above, the
        // click adds a third 0, and the empty view switches to the loading text.
        fragment.tvRefresh.performClick();
        assertEquals(Arrays.asList(0, 0, 0), fragment.requested);
        assertEquals("正在加载...", fragment.tvEmpty.getText().toString());
        // A successful page of one item hides the empty section again.
        fragment.setOnSuccessPath(page(new Item(5)));
        assertEquals(View.GONE, fragment.sectionEmptyView.getVisibility());
        assertEquals(1, fragment.adapter.getDataSectionItemCount());
    }
}
