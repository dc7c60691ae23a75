/*
 * Event name constants; each value equals its field name, so callers refer to the field instead of
 * repeating the string.
 */
package com.welrenix.dududoctor.bilinsi.utils;

public interface BLSUmengEvent {
    String BillingsNMCPageEntry = "BillingsNMCPageEntry";
    String BillingsOperateButtonClick = "BillingsOperateButtonClick";
    String BillingsAllMcycleClick = "BillingsAllMcycleClick";
    String BillingsPageEntry = "BillingsPageEntry";
    String BillingsNMCPageStartClick = "BillingsNMCPageStartClick";

    String AboutBillingsEntry = "AboutBillingsEntry";
    String BillingsNMCPageAboutClick = "BillingsNMCPageAboutClick";
}
