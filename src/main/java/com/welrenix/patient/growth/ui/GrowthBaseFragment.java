/*
 * Turns raw growth records into per-measure point lists off the main thread for growth fragments.
 * handleUserRecords maps the list on a new thread and hands the result to the callback on the main
 * thread. The subscription is added to the fragment's composite subscription and also returned, so
 * a caller can cancel it alone.
 */
package com.welrenix.patient.growth.ui;

import android.util.SparseArray;

import com.welrenix.dududoctor.corelib.base.BaseFragment;
import com.welrenix.patient.growth.entity.Girths;
import com.welrenix.patient.growth.entity.GrowthRecord;
import com.welrenix.patient.growth.entity.UserData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GrowthBaseFragment extends BaseFragment {


    /**
     * Keys are 0 weight, 1 height, 2 head and 3 BMI, and a zero measurement counts as absent and
     * adds no point. Example: Weight 3500 becomes 3.5 and Height 500 in millimetres becomes 50.0,
     * while BMI passes through unchanged. A null or empty list maps to null, which the callback
     * then receives.
     */
    protected Subscription handleUserRecords(List<GrowthRecord> growthRecords, final OnHandleCallback callback) {
        CompositeSubscription compositeSubscription = getCompositeSubscription();
        Subscription handleUserRecordsSubscription = Observable.just(growthRecords).subscribeOn(Schedulers.newThread())
                .map(new Func1<List<GrowthRecord>, SparseArray<List<UserData>>>() {
                    @Override
                    public SparseArray<List<UserData>> call(List<GrowthRecord> records) {
                        if (records != null && !records.isEmpty()) {
                            SparseArray<List<UserData>> userMap = new SparseArray<>(4);
                            for (GrowthRecord record : records) {
                                if (record.Weight != 0)//体重
                                    get(userMap, 0).add(new UserData(record.RelativelyDays, record.DueRelativelyDays, record.Weight / 1000f, record.WeightPercentage));

                                if (record.Height != 0)//身高单位为毫米
                                    get(userMap, 1).add(new UserData(record.RelativelyDays, record.DueRelativelyDays, record.Height / 10f, record.HeightPercentage));
                                if (record.Head != 0)
                                    get(userMap, 2).add(new UserData(record.RelativelyDays, record.DueRelativelyDays, record.Head / 10f, record.HeadPercentage));
                                if (record.BMI != 0)
                                    get(userMap, 3).add(new UserData(record.RelativelyDays, record.DueRelativelyDays, record.BMI, record.BMIPercentage));
                            }
                            return userMap;
                        }
                        return null;
                    }

                    // Returns the list for a key, creating and storing an empty one on first use,
                    // so only measures with at least one point get a key.
                    private List<UserData> get(SparseArray<List<UserData>> userMap, @Girths int idx) {
                        List<UserData> list = userMap.get(idx);
                        if (list == null) {
                            list = new ArrayList<UserData>();
                            userMap.put(idx, list);
                        }
                        return list;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<SparseArray<List<UserData>>>() {
                    @Override
                    public void call(SparseArray<List<UserData>> listSparseArray) {
                        // With no callback the result is dropped.
                        if (callback != null)
                            callback.onResult(listSparseArray);
                    }
                });
        compositeSubscription.add(handleUserRecordsSubscription);
        return handleUserRecordsSubscription;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Gets the per-measure map on the main thread; the map is null when the input list was empty.
     */
    public interface OnHandleCallback {
        void onResult(SparseArray<List<UserData>> userData);
    }


}
