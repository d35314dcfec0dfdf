package com.android.devicecontrol.model;

import com.android.devicecontrol.room.PersistedEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An event emitted on the socket: its type is the event name, its JSON the payload.
 */
public class Event {

    private final String mType;
    private final JSONObject mJSONObject;

    private Event(String type, JSONObject jsonObject) {
        mType = type;
        mJSONObject = jsonObject;
    }

    public String getType() {
        return mType;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }

    public static class Builder {

        private final String mType;
        private final JSONObject mJSONObject = new JSONObject();

        public Builder(String type) {
            mType = type;
        }

        public Builder put(String key, Object value) {
            try {
                mJSONObject.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        public Event build() {
            return new Event(mType, mJSONObject);
        }

        /** The event a persisted one stands for (its type and JSON; this builder's own are not used). */
        public Event from(PersistedEvent persistedEvent) {
            JSONObject json;
            try {
                json = persistedEvent.getJson() != null ? new JSONObject(persistedEvent.getJson()) : new JSONObject();
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return new Event(persistedEvent.getType(), json);
        }
    }
}
