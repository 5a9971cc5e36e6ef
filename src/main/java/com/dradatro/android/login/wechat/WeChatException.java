package com.dradatro.android.login.wechat;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WeChatException
  extends Exception
{
  private final String message;
  
  /**
   * This passes mask 1, so a WeChatException built with no arguments reports an empty message, not
   * null.
   */
  public WeChatException()
  {
    this(null, 1, null);
  }
  
  public WeChatException(String message)
  {
    this.message = message;
  }
  
  // Falls back to an empty message when bit 0 of the mask is set.
  public WeChatException(String message, int mask, DefaultConstructorMarker marker)
  {
    this((mask & 1) != 0 ? "" : message);
  }
  
  /**
   * Reads this class's own field. The message is never handed to the Exception constructor.
   */
  @Override
  public String getMessage()
  {
    return this.message;
  }
}
