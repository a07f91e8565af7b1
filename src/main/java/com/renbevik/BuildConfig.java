package com.renbevik;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
