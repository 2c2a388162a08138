package com.google.android.play.core.client;

public final class R {
  private R() {
  }

  public static final class style {
    public static int Theme_PlayCore_Transparent = 2132017885;

    private style() {
    }
  }
}
