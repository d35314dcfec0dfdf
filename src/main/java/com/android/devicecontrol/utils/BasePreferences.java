package com.android.devicecontrol.utils;

/**
 * Base of the classes that keep settings in the Android system tables.
 */
public abstract class BasePreferences {
}
