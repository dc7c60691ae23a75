/*
 * Shows a list of strings in a vertical RecyclerView, each row inflated from item_fun_class_test
 * with nothing bound into it. The constructor sets up the layout manager and adapter once, and
 * bindData then replaces the rows with the new list.
 */
package com.welrenix.dududoctor.ui.main.function.handler;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.entity.SmartClassInfo;

import java.util.List;

import ws.dyt.view.adapter.SuperAdapter;
import ws.dyt.view.viewholder.BaseViewHolder;

public class ItemWrongHandler extends BaseHandler<List<String>>{
    public ItemWrongHandler(Context context, RecyclerView recyclerView, LayoutInflater inflater, ViewGroup container) {
        super(context, recyclerView, inflater, container);
        initItemClass(inflater, container);
    }

    private void initItemClass(LayoutInflater inflater, ViewGroup container){
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        adapter = getAdapter();
        recyclerView.setAdapter(adapter);
    }

    public SuperAdapter<SmartClassInfo> begin(){
        return adapter;
    }

    private SuperAdapter<SmartClassInfo> getAdapter(){
        // Reuses the existing adapter when one is set; otherwise it creates one and stores it in
        // the field, so repeated calls return the same instance.
        return (this.adapter = (adapter = this.adapter) != null? adapter : new SuperAdapter<String>(context, null) {
            @Override
            public int getItemViewLayout(int position) {
                return R.layout.item_fun_class_test;
            }

            @Override
            public void convert(BaseViewHolder holder, int position) {
            }
        });
    }
    @Override
    public void bindData(List<String> smartClassInfos) {
        // Clears first so that the passed list replaces the earlier rows instead of being appended
        // to them.
        bindTest();
        adapter.addAll(smartClassInfos);
    }

    private void bindTest(){
        remove();
    }

    @Override
    public void remove() {
        // Empties the adapter's rows but keeps the adapter attached to the RecyclerView for the
        // next bind.
        adapter.clear();
    }

}
