/*
 * A subclass of SingleFragmentActivity with no members of its own, usable as the toActivity of
 * openPage2.
 */
package com.welrenix.dududoctor.ui.base;

public class SingleFragmentOfResizeActivity extends SingleFragmentActivity{
        
}
