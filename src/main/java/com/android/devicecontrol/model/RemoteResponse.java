package com.android.devicecontrol.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply to a remote command ("remote_assistance_command_response").
 */
public class RemoteResponse {

    private final int mHttpCode;
    private final String mRemoteActionId;
    private String mErrorMessage;

    public RemoteResponse(int httpCode, String remoteActionId) {
        mHttpCode = httpCode;
        mRemoteActionId = remoteActionId;
    }

    public int getHttpCode() {
        return mHttpCode;
    }

    public String getRemoteActionId() {
        return mRemoteActionId;
    }

    public String getErrorMessage() {
        return mErrorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        mErrorMessage = errorMessage;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("remote_action", mRemoteActionId);
            json.put("http_code", mHttpCode);
            if (mErrorMessage != null) {
                json.put("error_message", mErrorMessage);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public String toString() {
        return toJSON().toString();
    }
}
