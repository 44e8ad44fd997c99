package com.pelmedor.trade1;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
