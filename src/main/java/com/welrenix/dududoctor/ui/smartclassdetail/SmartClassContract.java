/*
 * Defines the two interfaces of the class detail screen. The presenter loads the class detail and
 * pages of notes, and reports when a video starts or finishes playing. The view receives each
 * result through its two bindData overloads and the status callbacks.
 */
package com.welrenix.dududoctor.ui.smartclassdetail;

import com.welrenix.dududoctor.entity.SmartClassDetail;
import com.welrenix.dududoctor.entity.SmartClassNote;
import com.welrenix.dududoctor.entity.SmartClassVideo;
import com.welrenix.dududoctor.ui.base.mvp.BasePresenter;
import com.welrenix.dududoctor.corelib.base.mvp.BaseView;

import java.util.ArrayList;

import rx.Subscription;

public class SmartClassContract {
    interface View extends BaseView<Presenter> {
        void bindData(SmartClassDetail result);

        void bindData(ArrayList<SmartClassNote> result);

        void showLoadingMoreErrorStatus(Throwable throwable);

        /**
         * isSucc tells whether the server accepted the update; the video passed back is the same
         * object that was sent.
         */
        void updateVideoPlayCompleteStatusCallback(SmartClassVideo smartClassVideo, boolean isSucc);

        void updateVideoPlayBeginStatusCallback(SmartClassVideo smartClassVideo, boolean isSucc);
    }

    interface Presenter extends BasePresenter {

        /**
         * Both loads return an rx Subscription so the caller can cancel the request.
         */
        Subscription loadSmartClass(int smartClassId, int doctorid, int userid);

        /**
         * position is passed on as the paging offset of the note request. The presenter returns
         * null instead of a Subscription while an earlier page is still loading.
         */
        Subscription loadMoreSmartClass(int smartClassId, int doctorid, int userid, int position);

        void updateVideoPlayCompleteStatus(SmartClassVideo smartClassVideo, int userid, int smartClassId);

        void updateVideoPlayBeginStatus(SmartClassVideo smartClassVideo, int userid, int smartClassId);
    }
}
