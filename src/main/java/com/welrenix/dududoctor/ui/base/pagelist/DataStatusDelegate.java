/*
 * Callbacks for two list states: no data at all, and all pages loaded.
 */
package com.welrenix.dududoctor.ui.base.pagelist;

public interface DataStatusDelegate {
    void onNoData();

    void onAllDataDidLoad();
}
