package com.easemob.huanxin.easeui.utils;

public class Utils {
	/**
	 * The private constructor stops instances being made outside this class.
	 */
	private Utils() {
		/* no default ctor */
	}
	
}
