package com.android.devicecontrol.model;

import com.brimevia.services.utils.GsonInstance;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

/**
 * A remote command received on the socket ("remote_assistance_command_request"), same keys as the push messages.
 */
public class RemoteRequestCommand {

    @SerializedName("device_id")
    private String deviceId;

    @SerializedName("remote_action_type")
    private int remoteActionType = -1;

    @SerializedName("remote_action")
    private String remoteActionId;

    @SerializedName("remote_session_id")
    private String remoteSessionId;

    /** Parameters of the command, if any. */
    @SerializedName("data")
    private JsonObject data;

    public String getDeviceId() {
        return deviceId;
    }

    public int getRemoteActionType() {
        return remoteActionType;
    }

    public String getRemoteActionId() {
        return remoteActionId;
    }

    public String getRemoteSessionId() {
        return remoteSessionId;
    }

    public JsonObject getData() {
        return data;
    }

    @Override
    public String toString() {
        return GsonInstance.getInstance().getGson().toJson(this);
    }
}
