/*
 * Groups the memory, cpu, storage and remote sections of a device report under those JSON keys. It
 * is a plain Gson holder with no Parcelable support, and any section missing from the JSON stays
 * null.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Resources {
    @SerializedName("memory")
    private Memory memory;
    @SerializedName("cpu")
    private Cpu cpu;
    @SerializedName("storage")
    private Storage storage;
    @SerializedName("remote")
    private Remote remote;

    public void setMemory(Memory memory) {
        this.memory = memory;
    }

    public Memory getMemory() {
        return memory;
    }

    public void setCpu(Cpu cpu) {
        this.cpu = cpu;
    }

    public Cpu getCpu() {
        return cpu;
    }

    public void setStorage(Storage storage) {
        this.storage = storage;
    }

    public Storage getStorage() {
        return storage;
    }

    public void setRemote(Remote remote) {
        this.remote = remote;
    }

    public Remote getRemote() {
        return remote;
    }

    @Override
    public String toString() {
        // Builds the text from each section's own toString, so a null section appears as the word
        // null.
        return
                "Resources{" +
                        "memory = '" + memory + '\'' +
                        ",cpu = '" + cpu + '\'' +
                        ",storage = '" + storage + '\'' +
                        ",remote = '" + remote + '\'' +
                        "}";
    }
}
