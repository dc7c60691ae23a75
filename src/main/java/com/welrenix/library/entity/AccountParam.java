/*
 * Holds an account balance, a reward amount and the reward item list.
 */
package com.welrenix.library.entity;

import java.util.ArrayList;

public class AccountParam {

	public int Quantity;//账户余额
	public int Reward;//奖励金额
	public ArrayList<RewardItem> RewardList;

}
