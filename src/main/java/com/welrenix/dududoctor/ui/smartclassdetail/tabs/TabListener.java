/*
 * Lets a tab receive class detail data.
 */
package com.welrenix.dududoctor.ui.smartclassdetail.tabs;

import com.welrenix.dududoctor.entity.SmartClassDetail;

public interface TabListener {
    void bindData(SmartClassDetail smartClassDetail);
}
