package com.selnorex.h91b;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
}
