/*
 * Dialog showing one add-number offer. newInstance stores the NumApply in the arguments, and
 * onCreateContentView reads it back to fill in the time, address, note and a status line.
 */
package com.welrenix.patient.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welrenix.dududoctor.corelib.entity.NumApply;
import com.welrenix.patient.R;

/**
 * 加号详情 (我的医生): the time, place and note of one add-number offer and where it stands.
 */
public class NumApplyDetailDialogFragment extends BaseDialogFragment {
    /**
     * Indexed by AddRegStatus: 0 pending, 1 doctor confirmed, 2 doctor cancelled, 3 patient
     * confirmed, 4 patient cancelled.
     */
    private static final String[] STATUS = {"待确认", "医生已确认", "医生已取消", "您已确认加号", "您已取消加号"};

    public static NumApplyDetailDialogFragment newInstance(NumApply numApply) {
        NumApplyDetailDialogFragment fragment = new NumApplyDetailDialogFragment();
        Bundle bundle = new Bundle();
        // This key must match the one read in onCreateContentView.
        bundle.putParcelable("mNumApply", numApply);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_num_apply_detail, container, false);
        // A null BookDescription shows as an empty note. The status line shows the expiry text
        // whenever IsExpired > 0, whatever the status is. Otherwise it shows STATUS[AddRegStatus],
        // and a status of 5 or more falls back to index 0, so 7 shows 待确认.
        NumApply numApply = getArguments().getParcelable("mNumApply");
        ((TextView) view.findViewById(R.id.tv_date)).setText("时间：" + numApply.getBookTimeStr());
        ((TextView) view.findViewById(R.id.tv_address)).setText("地址：" + numApply.BookAddress);
        ((TextView) view.findViewById(R.id.tv_comment)).setText("备注：" + (numApply.BookDescription == null ? "" : numApply.BookDescription));
        ((TextView) view.findViewById(R.id.tv_status)).setText(numApply.IsExpired > 0 ? getString(R.string.addnum_expire)
                : STATUS[numApply.AddRegStatus < STATUS.length ? numApply.AddRegStatus : 0]);
        setTitle("加号详情");
        return view;
    }
}
