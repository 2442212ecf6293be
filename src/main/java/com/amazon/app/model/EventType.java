/*
 * Maps four input event kinds to the fixed integer codes 0 to 3 used when Thrift encodes or
 * decodes the enum.
 */
package com.amazon.app.model;

import org.apache.thrift.TEnum;

public enum EventType
  implements TEnum
{
  EV_KEY(0), 
  EV_BTN(1), 
  EV_ABS(2), 
  EV_REL(3);

  private final int value;

  private EventType(int value)
  {
    this.value = value;
  }

  @Override
  public int getValue()
  {
    return this.value;
  }

  /**
   * Returns null for any code outside 0 to 3.
   */
  public static EventType findByValue(int value)
  {
    switch (value) {
    case 0:
      return EV_KEY;
    case 1:
      return EV_BTN;
    case 2:
      return EV_ABS;
    case 3:
      return EV_REL;
    }
    return null;
  }
}
