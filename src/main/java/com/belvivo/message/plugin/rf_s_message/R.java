package com.belvivo.message.plugin.rf_s_message;

public final class R {
  private R() {
  }

  public static final class xml {
    private xml() {
    }

    public static final int rf_s_message_app_update_paths = 2132017163;
  }
}
