package com.welrenix.dududoctor.ui.base.pagelist;

public interface ResponseResultDelegate<T extends Id, M> {
    /**
     * ResponseResultWrapper is an inner class, so its type is qualified by BasePageListFragment<T,
     * M>.
     */
    void setOnSuccessPath(BasePageListFragment<T, M>.ResponseResultWrapper<T> response);

    void setOnFailurePath();
}
