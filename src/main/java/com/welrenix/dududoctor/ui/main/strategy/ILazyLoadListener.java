package com.welrenix.dududoctor.ui.main.strategy;

/**
 * 代表Fragment中具体在外部调用fragment中数据加载功能的抽象
 */

public interface ILazyLoadListener {
    //是否加载
    void onLazyLoad(boolean isVisibleToUser);
}
