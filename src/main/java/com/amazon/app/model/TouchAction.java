package com.amazon.app.model;

import org.apache.thrift.TEnum;

/**
 * Each constant carries a fixed integer that getValue() returns and findByValue maps back; keep the two
 * in step when adding constants.
 */
public enum TouchAction implements TEnum
{
	ACTION_UP(0), ACTION_DOWN(1), ACTION_DOWN_UP(2);

	private final int value;

	private TouchAction(int value)
	{
		this.value = value;
	}

	@Override
	public int getValue()
	{
		return value;
	}

	/**
	 * Find the enum type by its integer value.
	 *
	 * @return null if the value is not found.
	 */
	public static TouchAction findByValue(int value)
	{
		switch (value)
		{
		case 0:
			return ACTION_UP;
		case 1:
			return ACTION_DOWN;
		case 2:
			return ACTION_DOWN_UP;
		default:
			return null;
		}
	}
}
