/*
 * Search history kept in LocalPublicConfig as one newline-joined string, split back into mKeys
 * when the view is created. addSearchKey moves a key to the front without duplicates and trims the
 * list to MAX_COUNT, and clearKeyword empties it. Both end in save, which writes the string and
 * refreshes the list. A tapped row hands its key to the host activity, which must implement
 * OnSearchKeyItemClickListener.
 */
package com.welrenix.patient.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.welrenix.dududoctor.corelib.common.localconfig.LocalPublicConfig;
import com.welrenix.patient.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 搜索记录：最近的关键字在前（最多 MAX_COUNT 个，不重复），末行"清除搜索记录"。
 * 点一行把关键字交给宿主 Activity；清除行交出空字符串。
 */
public class SearchKeyFragment extends Fragment {
    /**
     * Preference key derived from the class name.
     */
    private static final String KEY_SEARCHKEYS = SearchKeyFragment.class.getName() + ".keys";
    private static final int MAX_COUNT = 10;
    /**
     * A key that contains a newline would come back as several keys on reload.
     */
    private static final String SEPARATOR = "\n";

    public interface OnSearchKeyItemClickListener {
        void onSearchKeyItemClicked(String searchKey);
    }

    OnSearchKeyItemClickListener mOnSearchKeyItemClickListener;
    ArrayList<String> mKeys;
    ArrayAdapter<String> mAdapter;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host does not implement the listener.
        mOnSearchKeyItemClickListener = (OnSearchKeyItemClickListener) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.fragment_searchkey, container, false);
        // Created here, so addSearchKey and clearKeyword work only once the view exists.
        mKeys = new ArrayList<String>();
        String saved = LocalPublicConfig.getInstance().getString(KEY_SEARCHKEYS, "");
        if (!TextUtils.isEmpty(saved)) {
            mKeys.addAll(Arrays.asList(saved.split(SEPARATOR)));
        }
        mAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1) {
            // Empty history shows no rows at all, not even the clear row; three keys give four
            // rows.
            @Override
            public int getCount() {
                // 有记录时多一行"清除搜索记录"
                return mKeys.isEmpty() ? 0 : mKeys.size() + 1;
            }

            @Override
            public String getItem(int position) {
                // Any position past the keys is the clear row.
                return position < mKeys.size() ? mKeys.get(position) : getString(R.string.clear_search_key);
            }
        };
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clear row passes an empty string; the fragment does not clear itself, and
                // the host decides, for example by calling clearKeyword.
                mOnSearchKeyItemClickListener.onSearchKeyItemClicked(position < mKeys.size() ? mKeys.get(position) : "");
            }
        });
        return listView;
    }

    public void addSearchKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // For example, [a, b, c] plus b becomes [b, a, c].
        mKeys.remove(key);
        mKeys.add(0, key);
        // Drops the oldest keys from the end, so an eleventh key removes the last one.
        while (mKeys.size() > MAX_COUNT) {
            mKeys.remove(mKeys.size() - 1);
        }
        save();
    }

    public void clearKeyword() {
        mKeys.clear();
        save();
    }

    private void save() {
        // An empty list joins to an empty string, which onCreateView reads back as no keys.
        LocalPublicConfig.getInstance().putString(KEY_SEARCHKEYS, TextUtils.join(SEPARATOR, mKeys));
        mAdapter.notifyDataSetChanged();
    }
}
