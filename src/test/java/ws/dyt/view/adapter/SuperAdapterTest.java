package ws.dyt.view.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ws.dyt.view.adapter.core.base.HeaderFooterAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class SuperAdapterTest {

    private Activity activity;
    private RecyclerView recyclerView;
    private SuperAdapter<String> adapter;
    private View header1;
    private View header2;
    private View footer;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new SuperAdapter<String>(activity, new ArrayList<>(Arrays.asList("a", "b", "c")),
                android.R.layout.simple_list_item_1) {
            @Override
            public void convert(BaseViewHolder holder, int position) {
                holder.setText(android.R.id.text1, getItem(position));
            }
        };
        header1 = new View(activity);
        header2 = new View(activity);
        footer = new View(activity);
        adapter.addHeaderView(header1);
        adapter.addHeaderView(header2);
        adapter.addFooterView(footer);
        recyclerView.setAdapter(adapter);
        layout();
    }

    private void layout() {
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 2000);
    }

    private View itemAt(int adapterPosition) {
        return recyclerView.findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    private String textAt(int adapterPosition) {
        return ((TextView) itemAt(adapterPosition).findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void headersThenDataThenFooters() {
        assertEquals(6, adapter.getItemCount());
        assertEquals(2, adapter.getAllHeaderViewCount());
        assertEquals(3, adapter.getDataSectionItemCount());
        assertEquals(1, adapter.getFooterViewCount());
        assertSame(header1, itemAt(0));
        assertSame(header2, itemAt(1));
        assertEquals("a", textAt(2));
        assertEquals("c", textAt(4));
        assertSame(footer, itemAt(5));
        assertNull(adapter.getItem(3));
    }

    @Test
    public void itemClickReportsDataPosition() {
        final List<Integer> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(new HeaderFooterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                clicked.add(position);
            }
        });
        itemAt(3).performClick();
        header1.performClick();
        assertEquals(Arrays.asList(1), clicked);
    }

    @Test
    public void dataChangesKeepHeadersAndFootersInPlace() {
        adapter.add(0, "z");
        adapter.remove("b");
        adapter.removeHeaderView(header1);
        layout();
        assertEquals(Arrays.asList("z", "a", "c"), Arrays.asList(textAt(1), textAt(2), textAt(3)));
        assertSame(header2, itemAt(0));
        assertSame(footer, itemAt(4));

        adapter.clear();
        adapter.addAll(Arrays.asList("x", "y"));
        layout();
        assertEquals("y", textAt(2));
        assertSame(footer, itemAt(3));
    }
}
