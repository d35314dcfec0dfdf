package com.android.devicecontrol.model;

/**
 * The "data" JSON of a Firebase push message (field names as sent).
 */
public class FirebaseMessage1 {

    private String device_id;
    private int remote_action_type = -1;
    private String remote_action;
    private String remote_session_id;

    public String getDevice_id() {
        return device_id;
    }

    public int getRemote_action_type() {
        return remote_action_type;
    }

    public String getRemote_action() {
        return remote_action;
    }

    public String getRemote_session_id() {
        return remote_session_id;
    }
}
