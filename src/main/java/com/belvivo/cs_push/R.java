package com.belvivo.cs_push;

public final class R {
  private R() {
  }

}
