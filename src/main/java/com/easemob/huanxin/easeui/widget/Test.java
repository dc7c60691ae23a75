/*
 * Empty public class with no fields, methods or behavior.
 */
package com.easemob.huanxin.easeui.widget;

public class Test {

}
