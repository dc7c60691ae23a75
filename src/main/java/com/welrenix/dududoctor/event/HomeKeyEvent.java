package com.welrenix.dududoctor.event;

/**
 * 按了home键
 */
public class HomeKeyEvent {
}
