/*
 * Holds int codes for tool kinds: BILINSI as 1 and WEIGHT as 3.
 */
package com.welrenix.dududoctor.ui.tools.utils;

public interface ToolType {
    int BILINSI = 1;
    int WEIGHT = 3;
}
