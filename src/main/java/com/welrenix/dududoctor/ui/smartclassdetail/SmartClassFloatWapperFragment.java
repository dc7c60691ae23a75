/*
 * Wraps the comment list in a child fragment and shows a note-total header above it, visible only
 * once the list has scrolled past its first item. Class detail arrives from the activity through
 * bindData, is forwarded to the child list and kept so the header can be redrawn. When the list
 * posts an edit-success event over EventBus, the header rebinds that same detail object, whose
 * note total the list has just incremented. The header's edit button asks the child list to open
 * the comment editor.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrenix.dududoctor.R;
import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.ui.smartclassdetail.headerview.SmartNoteTotalView;
import com.welrenix.dududoctor.ui.smartclassdetail.tabs.TabListener;

import de.greenrobot.event.EventBus;

public class SmartClassFloatWapperFragment extends BaseFragment implements SmartClassFragment.OnScrollListener, TabListener {
    private SmartNoteTotalView mSmartNoteTotal;
    private SmartClassDetail mSmartClassDetail;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_smart_class_float_wapper, container, false);

        mSmartNoteTotal = (SmartNoteTotalView) view.findViewById(R.id.view_smartnotetotal);
        // Edit clicks are forwarded to the child list, which itself checks that a detail is loaded
        // and the user is logged in.
        mSmartNoteTotal.setOnEditButtonClickedListener(new SmartNoteTotalView.OnEditButtonClickedListener() {
            @Override
            public void onEditButtonClicked(View view) {
                getSmartClassListFragment().jumpCommentEditPage();
            }
        });

        // replace keeps a single list fragment in the container even if this view is created
        // again.
        SmartClassFragment listFragment = new SmartClassFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.frag_container, listFragment).commit();

        // Registration follows the view's lifetime; onDestroyView unregisters to match.
        EventBus.getDefault().register(this);

        return view;
    }

    @Override
    public void bindData(SmartClassDetail smartClassDetail) {
        // If the child list is not attached yet the detail is dropped. A null detail is still
        // forwarded so the list shows its failure state, while the stored detail and header keep
        // their previous values.
        if (getSmartClassListFragment() != null) {
            if (smartClassDetail == null) {
                getSmartClassListFragment().bindData(smartClassDetail);
            } else {
                getSmartClassListFragment().bindData(smartClassDetail);
                mSmartClassDetail = smartClassDetail;
                mSmartNoteTotal.bindData(mSmartClassDetail);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebinds the stored detail, which the list fragment has already incremented since both hold
     * the same object.
     */
    public void onEventMainThread(SmartClssEditCommentSuccessEvent event) {
        mSmartNoteTotal.bindData(mSmartClassDetail);
    }

    /**
     * Empty marker event posted by the list after it adds a new comment.
     */
    public static class SmartClssEditCommentSuccessEvent {

    }

    private SmartClassFragment getSmartClassListFragment() {
        SmartClassFragment fragment = (SmartClassFragment) getChildFragmentManager()
                .findFragmentById(R.id.frag_container);
        return fragment;
    }

    @Override
    public void onScroll(boolean isScroll2Top) {
        // Header hidden while the list reports it is at the top and shown otherwise; a first
        // visible position of 3 reports false and gives VISIBLE.
        mSmartNoteTotal.setVisibility(isScroll2Top ? View.GONE : View.VISIBLE);
    }
}
