/*
 * Runs a doctor search screen with its own search bar in place of the action bar, over two
 * fragments: SearchDoctorFragment for results and SearchKeyFragment for stored search keys. Typing
 * toggles the clear icon and the label of the cancel text. Pressing Enter, tapping that label or
 * tapping a stored key all lead to handleSearch, which hides the key list and keyboard, records
 * the keyword and runs the search. Fragments are added only on first creation and found again by
 * tag after recreation, so code should reach them through the getters rather than the fields.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.utils.InputMethodUtils;
import com.welrenix.dududoctor.corelib.utils.NetWorkUtils;
import com.welrenix.patient.R;

public class SearchDoctorActivity extends PatientBaseActivity implements SearchKeyFragment.OnSearchKeyItemClickListener {

    private static final String TAG_FRAG = "TAG_FRAG";
    private static final String TAG_SEARCHKEY_FRAG = "TAG_SEARCHKEY_FRAG";
    EditText mETSearch;
    SearchDoctorFragment mDoctorFrag;
    SearchKeyFragment mSearchKeyFrag;
    ImageView mImgClose;
    FrameLayout mSearchKeyContainer;
    TextView mTvCancel;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_doctor);
        mSearchKeyContainer = (FrameLayout) findViewById(R.id.frag_searchkey_container);
        ActionBar actionBar = getSupportActionBar();
        // The action bar is hidden because this screen's search field and cancel text come from
        // its own layout.
        actionBar.hide();
        mETSearch = (EditText) findViewById(R.id.et_search);
        mETSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text decides the state, so whitespace-only input counts as empty. In
                // that case the clear icon hides and the label shows the text whose tap closes the
                // screen. mImgClose and mTvCancel are assigned further down in onCreate, and the
                // watcher relies on them being set by the time the text changes.
                String inputContent = s.toString().trim();
                if (inputContent.length() == 0) {
                    mImgClose.setVisibility(View.GONE);
                    mTvCancel.setText("取消");
                } else {
                    mImgClose.setVisibility(View.VISIBLE);
                    mTvCancel.setText("搜索");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mETSearch.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Any Enter key event, down or up, triggers a search and is consumed. Other keys
                // are passed on.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    handleSearch();
                    handled = true;
                }
                return handled;
            }
        });
        // Posting defers the focus request until queued work runs after this point in onCreate.
        mETSearch.post(new Runnable() {
            @Override
            public void run() {
                mETSearch.requestFocus();
                mETSearch.requestFocusFromTouch();
            }
        });
        mImgClose = (ImageView) findViewById(R.id.img_cloase);
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the watcher, which hides this icon and resets the
                // label. The stored-key list is then shown again.
                mETSearch.setText("");
                mSearchKeyContainer.setVisibility(View.VISIBLE);
            }
        });
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap matches the label: empty input closes the screen, and any other input
                // runs a search.
                String searchText = mETSearch.getText().toString().trim();
                if (TextUtils.isEmpty(searchText)) {
                    finish();
                } else {
                    handleSearch();
                }
            }
        });

        // After recreation the fragment manager brings back both fragments, so new ones are added
        // only here. The fields then stay null until the getters find the fragments by tag.
        if (savedInstanceState == null) {
            mDoctorFrag = new SearchDoctorFragment();
            mSearchKeyFrag = new SearchKeyFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.frag_container, mDoctorFrag, TAG_FRAG).commit();
            getSupportFragmentManager().beginTransaction().add(R.id.frag_searchkey_container, mSearchKeyFrag, TAG_SEARCHKEY_FRAG).commit();
        }
    }

    /**
     * Resolves the results fragment by tag when the field is null, as it is after recreation.
     */
    private SearchDoctorFragment getSearchDoctorFragment() {
        if (mDoctorFrag == null) {
            mDoctorFrag = (SearchDoctorFragment) getSupportFragmentManager().findFragmentByTag(TAG_FRAG);
        }
        return mDoctorFrag;
    }

    private SearchKeyFragment getSearchKeyFragment() {
        if (mSearchKeyFrag == null) {
            mSearchKeyFrag = (SearchKeyFragment) getSupportFragmentManager().findFragmentByTag(TAG_SEARCHKEY_FRAG);
        }
        return mSearchKeyFrag;
    }

    /**
     * Does nothing without a network connection, leaving the key list visible. Otherwise every
     * space is removed, not just the outer ones: " heart clinic " becomes "heartclinic". That same
     * string is stored as a key and used for the search.
     */
    private void handleSearch() {
        if (NetWorkUtils.isNetworkConnected(this)) {
            mSearchKeyContainer.setVisibility(View.INVISIBLE);
            InputMethodUtils.hide(this, mETSearch);
            String keyInput = mETSearch.getText().toString().trim().replaceAll(" ", "");
            getSearchKeyFragment().addSearchKey(keyInput);
            getSearchDoctorFragment().searchDoctorByKeyword(keyInput);
        }
    }


    @Override
    public void onSearchKeyItemClicked(String searchKey) {
        if (TextUtils.isEmpty(searchKey)) {
            // Clear Key
            getSearchKeyFragment().clearKeyword();
            InputMethodUtils.hide(this, mETSearch);
        } else {
            mETSearch.setText(searchKey);
            handleSearch();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The super call restores the view hierarchy, so the field already holds the earlier text.
        // A non-empty keyword moves the cursor to its end and reruns the search.
        super.onRestoreInstanceState(savedInstanceState);
        String keyword = mETSearch.getText().toString().trim();
        if(!"".equals(keyword)){
            mETSearch.setSelection(keyword.length());
            handleSearch();
        }
    }
}
