/*
 * Declares that every item of a paged list exposes an integer identifier.
 */
package com.welrenix.dududoctor.corelib.base.pagelist;

/**
 * 分页列表的数据项: getId 为列表中的标识(多为分页游标)
 */
public interface Id {
    int getId();
}
