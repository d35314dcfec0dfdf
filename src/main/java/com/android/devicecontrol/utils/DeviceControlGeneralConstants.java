package com.android.devicecontrol.utils;

public class DeviceControlGeneralConstants
{
    public static final String EXTRA_RECEIVED_NOTIFICATION = "EXTRA_RECEIVED_NOTIFICATION";
    public static final String EXTRA_JSON_RESPONSE = "JSON_RESPONSE";
    public static final String EXTRA_INFO = "EXTRA_INFO";
    public static final String EXTRA_SPEED_CONFIGS = "EXTRA_SPEED_CONFIGS";
    public static final String EXTRA_APK_URL = "EXTRA_APK_URL";
    public static final String SEND_DEVICE_STATUS_PERIODIC = "SEND_DEVICE_STATUS_PERIODIC";
    public static final String LOCK_UNLOCK_GRACE_PERIOD = "LOCK_UNLOCK_GRACE_PERIOD";
    public static final String INSTALL_OR_UPDATE_APPS = "INSTALL_OR_UPDATE_APPS";
    public static final String CHANGE_LOCK_STATUS = "CHANGE_LOCK_STATUS";
    public static final String EXTRA_LOCK_UNLOCK = "EXTRA_LOCK_UNLOCK";

    public static final String PACKAGE_INSTALLED_ACTION =
            "SESSION_API_PACKAGE_INSTALLED";
    public static final String PACKAGE_UNINSTALLED_ACTION =
            "SESSION_API_PACKAGE_UNINSTALLED";

    public static final String ACTION_RECEIVED_INFO_STATUS ="ACTION_RECEIVED_INFO_STATUS";
    public static final String EXTRA_KEEP_OPEN = "EXTRA_KEEP_OPEN";
    public static final String EXTRA_PACKAGE_NAME = "EXTRA_PACKAGE_NAME";
    public static final String EXTRA_ACTIVATE_COUNTDOWN = "EXTRA_ACTIVATE_COUNTDOWN";
    public static final String EXTRA_LOAD_FROM_PREF = "EXTRA_LOAD_FROM_PREF";
    public static final String EXTRA_END_TIME = "EXTRA_START_END_TIME";
    public static final String EXTRA_START_TIME = "EXTRA_START_TIME";
    public static final String EXTRA_SCHEDULE_PERIODIC_VERIFICATION = "EXTRA_SCHEDULE_PERIODIC_VERIFICATION";


    public static final String PREF_LOCATION = "PREF_LOCATION";
    public static final String PREF_STATUS = "PREF_STATUS";
    public static final String PREF_INTERNET = "PREF_INTERNET";
    public static final String PREF_ISP = "PREF_ISP";
    public static final String PREF_IP = "PREF_IP";
    public static final String PREF_WIRELESS = "PREF_WIRELESS";
    public static final String PREF_BLUETOOTH = "PREF_BLUETOOTH";
    public static final String PREF_SPEED_TEST_DATA = "PREF_SPEED_TEST_DATA";

}
