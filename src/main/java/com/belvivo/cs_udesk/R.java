package com.belvivo.cs_udesk;

public final class R {
  private R() {
  }

}
