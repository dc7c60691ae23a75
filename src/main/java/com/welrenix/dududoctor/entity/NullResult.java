package com.welrenix.dududoctor.entity;

/**
 * 用于接收无返回值Handler
 */
public class NullResult {
}
