/*
 * Stand-in for the Easemob applib's com.easemob.applib.model.HXSDKModel: the chat SDK's settings
 * as an app supplies them (a type only here).
 */
package com.easemob.applib.model;

public abstract class HXSDKModel {
}
