package com.welrenix.dududoctor.corelib.view.func;

/**
 * Fragment / list item view 封装
 */
public interface ItemFunc<DATA> {
    /**
     * 绑定数据
     * @param data
     */
    void bindData(DATA data);
}
