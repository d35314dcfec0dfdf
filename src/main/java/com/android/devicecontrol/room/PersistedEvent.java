package com.android.devicecontrol.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.android.devicecontrol.model.Event;

@Entity
public class PersistedEvent {
    @PrimaryKey @NonNull
    private final String id;
    private final String type;
    private final String json;

    public PersistedEvent(@NonNull String id, String type, String json){
        this.id = id;
        this.type = type;
        this.json = json;
    }

    @NonNull
    public String getId(){
        return id;
    }

    public String getType(){
        return type;
    }

    public String getJson(){
        return json;
    }

    public Event toServicesSocketIoEvent(){
        return new Event.Builder(null).from(this);
    }
}
