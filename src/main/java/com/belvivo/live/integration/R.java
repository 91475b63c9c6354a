package com.belvivo.live.integration;

public final class R {
  private R() {
  }

}
