package com.eldero.jshs.jmportal.activity;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
