/*
 * Callbacks for a paged request: the success path receives BasePageListFragment's wrapped response
 * for items of type T, which must extend Id. The failure path takes no arguments.
 */
package com.welrenix.dududoctor.ui.base.pagelist;

import com.welrenix.dududoctor.corelib.base.pagelist.BasePageListFragment;
import com.welrenix.dududoctor.corelib.base.pagelist.Id;

public interface ResponseResultDelegate<T extends Id, M> {
    /**
     * ResponseResultWrapper is a static nested class of BasePageListFragment.
     */
    void setOnSuccessPath(BasePageListFragment.ResponseResultWrapper<T> response);

    void setOnFailurePath();
}
