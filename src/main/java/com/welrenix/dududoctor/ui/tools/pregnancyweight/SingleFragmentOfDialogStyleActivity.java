/*
 * Subclass of SingleFragmentActivity that adds no members of its own.
 */
package com.welrenix.dududoctor.ui.tools.pregnancyweight;

import com.welrenix.dududoctor.corelib.base.SingleFragmentActivity;

public class SingleFragmentOfDialogStyleActivity extends SingleFragmentActivity {
}
