/*
 * Contract for a view item that fills itself from one DATA object.
 */
package com.welrenix.dududoctor.view.func;

public interface ItemFunc<DATA> {
	/**
	 * 绑定数据
	 */
    public void bindData(DATA data);

}
