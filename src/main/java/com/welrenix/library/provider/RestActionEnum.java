/*
 * Maps request states to int codes and back; valueOf(int) turns any code other than 1, 2 or 3 into
 * NONE.
 */
package com.welrenix.library.provider;

public enum RestActionEnum
{
	EXCUTING(1), COMPLETE(2), FAIL(3), NONE(-1);

	int value;
	RestActionEnum(int value)
	{
		this.value = value;
	}

	public int getValue()
	{
		return value;
	}

	public static RestActionEnum valueOf(int value)
	{

		switch (value)
		{
		case 1:
			return EXCUTING;
		case 2:
			return COMPLETE;
		case 3:
			return FAIL;
		default:
			return NONE;
		}
	}
}
