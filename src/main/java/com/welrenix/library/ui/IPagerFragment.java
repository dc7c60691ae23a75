/*
 * Declares a single callback, showData, for implementers to display their data.
 */
package com.welrenix.library.ui;

public interface IPagerFragment{
	void showData();
}
