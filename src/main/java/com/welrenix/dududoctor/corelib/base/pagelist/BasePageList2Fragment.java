/*
 * A paged list whose layout is built as soon as the fragment creates its view, instead of waiting
 * for the first visible hint.
 */
package com.welrenix.dududoctor.corelib.base.pagelist;

/**
 * 数据由宿主页面通过bindData一次性交给的分页列表(如详情页的Tab): 视图立即装载;
 * timeFlag为创建时间, 用于区分实例.
 */
public abstract class BasePageList2Fragment<T extends Id, M> extends BasePageListFragment<T, M> {
    protected final long timeFlag = System.currentTimeMillis();

    @Override
    protected boolean isViewLazyLoadEnable() {
        return false;
    }
}
