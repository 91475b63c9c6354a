package com.belvivo.pay;

public final class R {
  private R() {
  }

  public static final class string {
    private string() {
    }

    public static final int app_name = 2131820641;

    public static final int wx_pay_canceled = 2131824272;

    public static final int wx_pay_failed = 2131824273;
  }
}
