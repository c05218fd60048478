package com.daasuu.camerarecorder;

public final class R {
  private R() {
  }

  public static final class string {
    public static final int app_name = 0x7f100041;

    private string() {
    }
  }
}
