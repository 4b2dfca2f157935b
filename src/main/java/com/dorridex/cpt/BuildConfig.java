package com.dorridex.cpt;

/**
 * Automatically generated file. DO NOT MODIFY.
 */
public final class BuildConfig {
  
  /** Indicate whether it is in test mode. */
  public final static boolean DEBUG = true;
}
