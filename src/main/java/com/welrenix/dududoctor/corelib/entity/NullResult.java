package com.welrenix.dududoctor.corelib.entity;

/**
 * 占位, 表示没有结果数据
 */
public class NullResult {
}
