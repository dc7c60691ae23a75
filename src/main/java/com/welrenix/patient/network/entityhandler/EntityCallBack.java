/*
 * Single-method listener that receives a local id, a server id and a success flag.
 */
package com.welrenix.patient.network.entityhandler;

/**
 * 上传结果回调
 */
public interface EntityCallBack {
	public void callBack(long id, long serverId, boolean success);
}
