/*
 * Stand-in for the Easemob applib's com.easemob.applib.controller.HXSDKHelper: the base of an
 * app's chat helper, which supplies the SDK's settings model.
 */
package com.easemob.applib.controller;

import com.easemob.applib.model.HXSDKModel;

public abstract class HXSDKHelper {
    protected abstract HXSDKModel createModel();
}
