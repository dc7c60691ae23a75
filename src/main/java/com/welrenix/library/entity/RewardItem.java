/*
 * Plain holder for a reward entry's type, unit price, count and rewards value.
 */
package com.welrenix.library.entity;

/**
 * 对应相应回答的真和被标记
 * 
 */
public class RewardItem {
	public int Type;
	public int UnitPrice;
	public int Cnt;
	public int Rewards;
}
