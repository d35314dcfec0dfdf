/*
 * A Gson model holding a single flag read from the is_debugging key, with a short toString that
 * shows its value.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Debugging {
    @SerializedName("is_debugging")
    boolean isDebugging;


    public boolean isDebugging() {
        return isDebugging;
    }

    public void setDebugging(boolean debugging) {
        isDebugging = debugging;
    }

    @Override
    public String toString() {
        return "Debuging{" +
                "isDebugging=" + isDebugging +
                '}';
    }
}
