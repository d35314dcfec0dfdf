package com.brimevia.services.model;

/**
 * Shared permission, broadcast action and extra-key strings. Intents and permissions match on the
 * exact string, so changing any value stops it matching components that still use the old one.
 */
public class DeviceControlConstants {
    /** Permission to access the device control service. */
    public static final String PERMISSION = "com.android.devicecontrol.PRIVATE";

    /** Permission to trigger an OTA update */
    public static final String PERMISSION_TRIGGER_OTA_UPDATE = "com.android.devicecontrol.TRIGGER_OTA_UPDATE";

    /** Private broadcast for the device control start. */
    public static final String ACTION_STARTED = "com.android.devicecontrol.action.STARTED";

    /** Private broadcast sent by applications whenever a channel changes. */
    public static final String ACTION_LOG_CHANNEL = "com.android.devicecontrol.action.LOG_CHANNEL";

    /** Sent by remote backend to lock the device. */
    public static final String ACTION_LOCK_DEVICE = "com.android.devicecontrol.action.LOCK_DEVICE";

    /** Sent by remote backend to unlock the device. */
    public static final String ACTION_UNLOCK_DEVICE = "com.android.devicecontrol.action.UNLOCK_DEVICE";

    /** Sent by remote backend to reboot the device. */
    public static final String ACTION_REBOOT = "com.android.devicecontrol.action.REBOOT";

    /** Sent by remote backend to install applications. */
    public static final String ACTION_INSTALL_APPLICATIONS = "com.android.devicecontrol.action.INSTALL_APPLICATIONS";
    /** Sent when application install(s) finished. */
    public static final String ACTION_INSTALL_APPLICATIONS_FINISHED = "com.android.devicecontrol.action.INSTALL_APPLICATIONS_FINISHED";

    /** Sent by remote backend to uninstall applications. */
    public static final String ACTION_UNINSTALL_APPLICATIONS = "com.android.devicecontrol.action.UNINSTALL_APPLICATIONS";
    /** Sent when application uninstall(s) finished. */
    public static final String ACTION_UNINSTALL_APPLICATIONS_FINISHED = "com.android.devicecontrol.action.UNINSTALL_APPLICATIONS_FINISHED";

    /** Sent by remote backend to clear application data. */
    public static final String ACTION_CLEAR_APP_DATA = "com.android.devicecontrol.action.CLEAR_APP_DATA";

    /** Sent by remote backend to kill background processes. */
    public static final String ACTION_KILL_BACKGROUND_PROCESSES = "com.android.devicecontrol.action.KILL_BACKGROUND_PROCESSES";

    /** Sent by remote backend to send keypress event. */
    public static final String ACTION_SEND_KEY_PRESS = "com.android.devicecontrol.action.SEND_KEY_PRESS";

    /** Sent by remote backend to send text. */
    public static final String ACTION_SEND_TEXT = "com.android.devicecontrol.action.SEND_TEXT";

    /** Sent by remote backend to log remote event. */
    public static final String ACTION_LOG_EVENT = "com.android.devicecontrol.action.LOG_EVENT";

    /**
     * Unlike the other actions, this one sits outside the com.android.devicecontrol namespace. Its
     * value must stay exactly as it is to match senders using it.
     */
    public static final String ACTION_LOG_EVENT_THIRD_PARTY_APP = "com.third.party.action.LOG_EVENT";

    /** Sent to log an apk. */
    public static final String ACTION_LOG_APK = "com.android.devicecontrol.action.LOG_APK";

    /** Sent to log apk usage. */
    public static final String ACTION_LOG_APP_USAGE = "com.android.devicecontrol.action.LOG_APP_USAGE";

    /** Sent to log app session. */
    public static final String ACTION_LOG_APP_SESSION = "com.android.devicecontrol.action.LOG_APP_SESSION";

    /** Sent to log an app crash. */
    public static final String ACTION_LOG_APP_CRASHED = "com.android.devicecontrol.action.LOG_APP_CRASHED";

    /**
     * This is a separate string from ACTION_LOG_APP_CRASHED, so a receiver registered for one does
     * not get the other.
     */
    public static final String ACTION_LOG_UNHANDLED_EXCEPTION = "com.android.devicecontrol.action.LOG_UNHANDLED_EXCEPTION";

    /** Sent by remote backend to turn on HDMI CEC. */
    public static final String ACTION_TURN_ON_HDMI_CEC = "com.android.devicecontrol.action.TURN_ON_HDMI_CEC";

    /** Sent by remote backend to turn off HDMI CEC. */
    public static final String ACTION_TURN_OFF_HDMI_CEC = "com.android.devicecontrol.action.TURN_OFF_HDMI_CEC";

    /** Sent by remote backend to turn on TV. */
    public static final String ACTION_TURN_ON_TV = "com.android.devicecontrol.action.TURN_ON_TV";

    /** Sent by remote backend to turn off TV. */
    public static final String ACTION_TURN_OFF_TV = "com.android.devicecontrol.action.TURN_OFF_TV";

    /** Sent by remote backend to dream. */
    public static final String ACTION_START_DREAMING = "com.android.devicecontrol.action.START_DREAMING";

    /** Sent by remote backend to stop dream. */
    public static final String ACTION_STOP_DREAMING = "com.android.devicecontrol.action.STOP_DREAMING";

    /** Sent by remote backend to set sleep timer. */
    public static final String ACTION_SET_SLEEP_TIMER = "com.android.devicecontrol.action.SET_SLEEP_TIMER";

    /** Sent by remote backend to cancel sleep timer. */
    public static final String ACTION_CANCEL_SLEEP_TIMER = "com.android.devicecontrol.action.CANCEL_SLEEP_TIMER";

    public static final String ACTION_SET_TIMEZONE = "com.android.devicecontrol.action.SET_TIMEZONE";

    /** Sent by remote backend to control MPI service. */
    public static final String ACTION_CONTROL_MPI_SERVICE = "com.android.devicecontrol.action.CONTROL_MPI_SERVICE";

    /** Sent by remote backend to force HDMI RGB color space. */
    public static final String ACTION_FORCE_HDMI_RGB_COLORSPACE = "com.android.devicecontrol.action.FORCE_HDMI_RGB_COLORSPACE";


    /** Private broadcast sent when sleep timer canceled. */
    public static final String ACTION_SLEEP_TIMER_CANCELED = "com.android.devicecontrol.action.SLEEP_TIMER_CANCELED";

    /** Private broadcast sent when sleep timer set. */
    public static final String ACTION_SLEEP_TIMER_SET = "com.android.devicecontrol.action.SLEEP_TIMER_SET";

    /** Extra key for list of application package names. */
    public static final String EXTRA_PACKAGES = "com.android.devicecontrol.extra.PACKAGES";

    /** Extra key to indicate if activity should go home on application install(s) finish. */
    public static final String EXTRA_GO_HOME_ON_FINISH = "com.android.devicecontrol.extra.GO_HOME_ON_FINISH";

    /** Extra key for the lock text. */
    public static final String EXTRA_LOCK_MESSAGE = "com.android.devicecontrol.extra.LOCK_MESSAGE";

    /** Extra key if the reboot should enter recovery mode. */
    public static final String EXTRA_REBOOT_RECOVERY = "com.android.devicecontrol.extra.REBOOT_RECOVERY";

    /** Extra key for an apk version string. */
    public static final String EXTRA_VERSION = "com.android.devicecontrol.extra.VERSION";

    /** Extra key for the automatic language setting. */
    public static final String EXTRA_AUTO_LANGUAGE = "com.android.devicecontrol.extra.AUTO_LANGUAGE";

    /** Extra key for a channel ID string. */
    public static final String EXTRA_CHANNEL_ID = "com.android.devicecontrol.extra.CHANNEL_ID";

    /** Extra key for a channel name string. */
    public static final String EXTRA_CHANNEL_NAME = "com.android.devicecontrol.extra.CHANNEL_NAME";

    /** Extra key for a list of URLs. */
    public static final String EXTRA_URL_LIST = "com.android.devicecontrol.extra.URL_LIST";

    /** Extra key for an application package name. */
    public static final String EXTRA_PACKAGE_NAME = "com.android.devicecontrol.extra.PACKAGE_NAME";

    /** Extra key for a start timestamp. */
    public static final String EXTRA_START_TIMESTAMP = "com.android.devicecontrol.extra.START_TIMESTAMP";

    /** Extra key for a end timestamp. */
    public static final String EXTRA_END_TIMESTAMP = "com.android.devicecontrol.extra.END_TIMESTAMP";

    /** Extra key for a exception stacktrace String. */
    public static final String EXTRA_EXCEPTION = "com.android.devicecontrol.extra.EXCEPTION";

    /** Extra key for a text String. */
    public static final String EXTRA_TEXT = "com.android.devicecontrol.extra.TEXT";

    /** Extra key for a key code. */
    public static final String EXTRA_KEYCODE = "com.android.devicecontrol.extra.KEYCODE";

    /** Extra key for a event String. */
    public static final String EXTRA_EVENT = "com.android.devicecontrol.extra.EVENT";

    /** Extra key for events. */
    public static final String EXTRA_EVENTS = "com.android.devicecontrol.extra.EVENTS";

    /** Extra key for a event name String. */
    public static final String EXTRA_EVENT_NAME = "com.android.devicecontrol.extra.EVENT_NAME";

    /** Extra key for a app name String. */
    public static final String EXTRA_APP_NAME = "com.android.devicecontrol.extra.APP_NAME";

    /** Extra key for a timezone. */
    public static final String EXTRA_TIMEZONE = "com.android.devicecontrol.extra.TIMEZONE";

    /** Extra key for an on/off flag. */
    public static final String EXTRA_ON = "com.android.devicecontrol.extra.ON";

    /** Extra key for one key power off. */
    public static final String EXTRA_ONE_KEY_POWER_OFF = "com.android.devicecontrol.extra.ONE_KEY_POWER_OFF";

    /** Extra key for one key play. */
    public static final String EXTRA_ONE_KEY_PLAY = "com.android.devicecontrol.extra.ONE_KEY_PLAY";

    /** Extra key for sleep timer delay. */
    public static final String EXTRA_SLEEP_TIMER_DELAY_MILLIS = "com.android.devicecontrol.extra.SLEEP_TIMER_DELAY_MILLIS";

    /** Extra key for MPI service status. */
    public static final String EXTRA_MPI_SERVICE_STATUS = "com.android.devicecontrol.extra.MPI_SERVICE_STATUS";

    /** Extra key for MPI vendor name. */
    public static final String EXTRA_MPI_VENDOR_NAME = "com.android.devicecontrol.extra.MPI_VENDOR_NAME";

    /** Extra key for user id. */
    public static final String EXTRA_USER_ID = "com.android.devicecontrol.extra.USER_ID";
}
