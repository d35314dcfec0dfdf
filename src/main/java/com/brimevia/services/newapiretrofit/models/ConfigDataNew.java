/*
 * Groups eleven nested configuration sections into one Parcelable, so the whole set can travel
 * between Android components in a single Parcel, and renders itself as JSON. Each section is
 * written with writeParcelable, so every nested type must be Parcelable, and that type's own
 * CREATOR does the inner reading. The only declared constructor reads from a Parcel, and after
 * that the sections can be replaced through the setters.
 */
package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.brimevia.services.utils.GsonInstance;

public class ConfigDataNew implements Parcelable {
    /**
     * Android uses this to rebuild instances. createFromParcel passes the Parcel to the
     * constructor, and newArray only allocates an empty array of the requested size.
     */
    public static final Creator<ConfigDataNew> CREATOR = new Creator<ConfigDataNew>() {
        @Override
        public ConfigDataNew createFromParcel(Parcel in) {
            return new ConfigDataNew(in);
        }

        @Override
        public ConfigDataNew[] newArray(int size) {
            return new ConfigDataNew[size];
        }
    };
    private Analytic analytics;
    private Help help;
    private OtaData ota;
    private ConfigStatus status;
    private AppsConfig apps;
    private Disconnect disconnect;
    private MaintenanceData maintenance;
    private PushNew push;
    private Property lock;
    private SpeedTest speedTest;
    private Remote remote;

    /**
     * Reads the sections in exactly the order writeToParcel writes them, with push and lock before
     * disconnect, which differs from the field order. Reordering lines on one side only would hand
     * one section's bytes to another type's reader. A section written as null comes back as null.
     */
    protected ConfigDataNew(Parcel in) {
        // The class loader lets readParcelable resolve the CREATOR for the class name stored in
        // the Parcel.
        analytics = in.readParcelable(Analytic.class.getClassLoader());
        help = in.readParcelable(Help.class.getClassLoader());
        ota = in.readParcelable(OtaData.class.getClassLoader());
        status = in.readParcelable(ConfigStatus.class.getClassLoader());
        apps = in.readParcelable(AppsConfig.class.getClassLoader());
        push = in.readParcelable(PushNew.class.getClassLoader());
        lock = in.readParcelable(Property.class.getClassLoader());
        disconnect = in.readParcelable(Disconnect.class.getClassLoader());
        maintenance = in.readParcelable(MaintenanceData.class.getClassLoader());
        speedTest = in.readParcelable(SpeedTest.class.getClassLoader());
        remote = in.readParcelable(Remote.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(analytics, flags);
        dest.writeParcelable(help, flags);
        dest.writeParcelable(ota, flags);
        dest.writeParcelable(status, flags);
        dest.writeParcelable(apps, flags);
        dest.writeParcelable(push, flags);
        dest.writeParcelable(lock, flags);
        dest.writeParcelable(disconnect, flags);
        dest.writeParcelable(maintenance, flags);
        dest.writeParcelable(speedTest, flags);
        dest.writeParcelable(remote, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0, so this object reports no special contents such as file descriptors.
        return 0;
    }

    public Analytic getAnalytics() {
        return analytics;
    }

    public void setAnalytics(Analytic analytics) {
        this.analytics = analytics;
    }

    public Help getHelp() {
        return help;
    }

    public void setHelp(Help help) {
        this.help = help;
    }

    public OtaData getOta() {
        return ota;
    }

    public void setOta(OtaData ota) {
        this.ota = ota;
    }

    public ConfigStatus getStatus() {
        return status;
    }

    public void setStatus(ConfigStatus status) {
        this.status = status;
    }

    public AppsConfig getApps() {
        return apps;
    }

    public void setApps(AppsConfig apps) {
        this.apps = apps;
    }

    public Disconnect getDisconnect() {
        return disconnect;
    }

    public void setDisconnect(Disconnect disconnect) {
        this.disconnect = disconnect;
    }

    public MaintenanceData getMaintenance() {
        return maintenance;
    }

    public void setMaintenance(MaintenanceData maintenance) {
        this.maintenance = maintenance;
    }

    public PushNew getPush() {
        return push;
    }

    public void setPush(PushNew push) {
        this.push = push;
    }

    public Property getLock() {
        return lock;
    }

    public void setLock(Property lock) {
        this.lock = lock;
    }

    public SpeedTest getSpeedTest() {
        return speedTest;
    }

    public void setSpeedTest(SpeedTest speedTest) {
        this.speedTest = speedTest;
    }

    public Remote getRemote() {
        return remote;
    }

    public void setRemote(Remote remote) {
        this.remote = remote;
    }

    @Override
    public String toString() {
        // Serializes the whole tree, nested sections included, to a JSON string with the shared
        // Gson, so the output follows that Gson's settings.
        return GsonInstance.getInstance().getGson().toJson(this);

    }
}
