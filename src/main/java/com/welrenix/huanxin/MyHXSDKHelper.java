/*
 * Subclasses the HXSDKHelper controller and overrides createModel to supply its model.
 */
package com.welrenix.huanxin;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.applib.model.HXSDKModel;

public class MyHXSDKHelper extends HXSDKHelper {

    @Override
    protected HXSDKModel createModel() {
        return null;
    }
}
