/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.welrenix.dududoctor.event;

/**
 * 通知刷新用户信息
 */
public class OnFlushUserInfoUiEvent {

  public OnFlushUserInfoUiEvent(){
  }
}
