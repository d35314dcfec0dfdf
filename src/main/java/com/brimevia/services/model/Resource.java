/*
 * Holds one record of release and device-build metadata, which Gson fills from the JSON keys named
 * in each field's @SerializedName and which Android can pass between components as a Parcelable.
 * Every field has a plain getter and setter with no checks or conversion. writeToParcel and the
 * Parcel constructor are a matched pair: they must handle the fields in exactly the same order and
 * with matching write/read calls. CREATOR is the hook Android uses to rebuild an instance from a
 * Parcel through that constructor.
 */
package com.brimevia.services.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Resource implements Parcelable {

    @SerializedName("package_name")
    @Expose
    private String packageName;
    /**
     * Boxed Integer, so a missing or null version_code stays null instead of becoming 0. The
     * parcel code keeps that null by using writeValue and readValue.
     */
    @SerializedName("version_code")
    @Expose
    private Integer versionCode;
    @SerializedName("version_name")
    @Expose
    private String versionName;
    @SerializedName("apk_url")
    @Expose
    private String apkUrl;

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

    /**
     * @return The packageName
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * @param packageName The package_name
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    /**
     * @return The versionCode
     */
    public Integer getVersionCode() {
        return versionCode;
    }

    /**
     * @param versionCode The version_code
     */
    public void setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
    }

    /**
     * @return The versionName
     */
    public String getVersionName() {
        return versionName;
    }

    /**
     * @param versionName The version_name
     */
    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("operator_id")
    @Expose
    private String operatorId;
    /**
     * The boxed Integer fields (operatorDeviceId, closed, wipeData, forceUpdate, status) can be
     * null, so callers that unbox them into int must check for null first or risk a
     * NullPointerException.
     */
    @SerializedName("operator_device_id")
    @Expose
    private Integer operatorDeviceId;
    @SerializedName("authorized")
    @Expose
    private String authorized;
    @SerializedName("closed")
    @Expose
    private Integer closed;
    @SerializedName("created_by")
    @Expose
    private String createdBy;
    @SerializedName("updated_by")
    @Expose
    private String updatedBy;
    /**
     * Primitive long: if created_at is absent or null in the JSON, Gson leaves it at 0, so 0
     * cannot be told apart from a missing timestamp. The same holds for updatedAt.
     */
    @SerializedName("created_at")
    @Expose
    private long createdAt;
    @SerializedName("updated_at")
    @Expose
    private long updatedAt;
    @SerializedName("operation_system")
    @Expose
    private String operationSystem;
    @SerializedName("operation_system_version")
    @Expose
    private String operationSystemVersion;
    @SerializedName("build_number")
    @Expose
    private String buildNumber;
    @SerializedName("kernel_version")
    @Expose
    private String kernelVersion;
    @SerializedName("baseband_version")
    @Expose
    private String basebandVersion;
    /**
     * Gson matches keys exactly, so this annotation string, relase_note, must stay identical to
     * the key in the JSON it reads.
     */
    @SerializedName("relase_note")
    @Expose
    private String relaseNote;
    @SerializedName("release_date")
    @Expose
    private String releaseDate;
    @SerializedName("package_path")
    @Expose
    private String packagePath;
    @SerializedName("ui_version")
    @Expose
    private String uiVersion;
    @SerializedName("wipe_data")
    @Expose
    private Integer wipeData;
    @SerializedName("force_update")
    @Expose
    private Integer forceUpdate;
    @SerializedName("status")
    @Expose
    private Integer status;
    /**
     * Gson parses this nested object into Pivot, and it is parceled with writeParcelable, which
     * requires Pivot to be Parcelable itself.
     */
    @SerializedName("pivot")
    @Expose
    private Pivot pivot;

    /**
     * @return The id
     */
    public String getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * @return The operatorId
     */
    public String getOperatorId() {
        return operatorId;
    }

    /**
     * @param operatorId The operator_id
     */
    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    /**
     * @return The operatorDeviceId
     */
    public Integer getOperatorDeviceId() {
        return operatorDeviceId;
    }

    /**
     * @param operatorDeviceId The operator_device_id
     */
    public void setOperatorDeviceId(Integer operatorDeviceId) {
        this.operatorDeviceId = operatorDeviceId;
    }

    /**
     * @return The authorized
     */
    public String getAuthorized() {
        return authorized;
    }

    /**
     * @param authorized The authorized
     */
    public void setAuthorized(String authorized) {
        this.authorized = authorized;
    }

    /**
     * @return The closed
     */
    public Integer getClosed() {
        return closed;
    }

    /**
     * @param closed The closed
     */
    public void setClosed(Integer closed) {
        this.closed = closed;
    }

    /**
     * @return The createdBy
     */
    public String getCreatedBy() {
        return createdBy;
    }

    /**
     * @param createdBy The created_by
     */
    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    /**
     * @return The updatedBy
     */
    public String getUpdatedBy() {
        return updatedBy;
    }

    /**
     * @param updatedBy The updated_by
     */
    public void setUpdatedBy(String updatedBy) {
        this.updatedBy = updatedBy;
    }

    /**
     * @return The createdAt
     */
    public long getCreatedAt() {
        return createdAt;
    }

    /**
     * @param createdAt The created_at
     */
    public void setCreatedAt(long createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * @return The updatedAt
     */
    public long getUpdatedAt() {
        return updatedAt;
    }

    /**
     * @param updatedAt The updated_at
     */
    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * @return The operationSystem
     */
    public String getOperationSystem() {
        return operationSystem;
    }

    /**
     * @param operationSystem The operation_system
     */
    public void setOperationSystem(String operationSystem) {
        this.operationSystem = operationSystem;
    }

    /**
     * @return The operationSystemVersion
     */
    public String getOperationSystemVersion() {
        return operationSystemVersion;
    }

    /**
     * @param operationSystemVersion The operation_system_version
     */
    public void setOperationSystemVersion(String operationSystemVersion) {
        this.operationSystemVersion = operationSystemVersion;
    }

    /**
     * @return The buildNumber
     */
    public String getBuildNumber() {
        return buildNumber;
    }

    /**
     * @param buildNumber The build_number
     */
    public void setBuildNumber(String buildNumber) {
        this.buildNumber = buildNumber;
    }

    /**
     * @return The kernelVersion
     */
    public String getKernelVersion() {
        return kernelVersion;
    }

    /**
     * @param kernelVersion The kernel_version
     */
    public void setKernelVersion(String kernelVersion) {
        this.kernelVersion = kernelVersion;
    }

    /**
     * @return The basebandVersion
     */
    public String getBasebandVersion() {
        return basebandVersion;
    }

    /**
     * @param basebandVersion The baseband_version
     */
    public void setBasebandVersion(String basebandVersion) {
        this.basebandVersion = basebandVersion;
    }

    /**
     * @return The relaseNote
     */
    public String getRelaseNote() {
        return relaseNote;
    }

    /**
     * @param relaseNote The relase_note
     */
    public void setRelaseNote(String relaseNote) {
        this.relaseNote = relaseNote;
    }

    /**
     * @return The releaseDate
     */
    public String getReleaseDate() {
        return releaseDate;
    }

    /**
     * @param releaseDate The release_date
     */
    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    /**
     * @return The packagePath
     */
    public String getPackagePath() {
        return packagePath;
    }

    /**
     * @param packagePath The package_path
     */
    public void setPackagePath(String packagePath) {
        this.packagePath = packagePath;
    }

    /**
     * @return The uiVersion
     */
    public String getUiVersion() {
        return uiVersion;
    }

    /**
     * @param uiVersion The ui_version
     */
    public void setUiVersion(String uiVersion) {
        this.uiVersion = uiVersion;
    }

    /**
     * @return The wipeData
     */
    public Integer getWipeData() {
        return wipeData;
    }

    /**
     * @param wipeData The wipe_data
     */
    public void setWipeData(Integer wipeData) {
        this.wipeData = wipeData;
    }

    /**
     * @return The forceUpdate
     */
    public Integer getForceUpdate() {
        return forceUpdate;
    }

    /**
     * @param forceUpdate The force_update
     */
    public void setForceUpdate(Integer forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    /**
     * @return The status
     */
    public Integer getStatus() {
        return status;
    }

    /**
     * @param status The status
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * @return The pivot
     */
    public Pivot getPivot() {
        return pivot;
    }

    /**
     * @param pivot The pivot
     */
    public void setPivot(Pivot pivot) {
        this.pivot = pivot;
    }

    /**
     * Returns 0 because no field holds a file descriptor, so no special contents flag applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all 26 fields in a fixed order that the Parcel constructor reads back one for one.
     * Adding, removing or reordering a line here without the same change there shifts every later
     * read and corrupts the rebuilt object. Boxed Integers go through writeValue, which writes a
     * type tag so null survives the trip; the two long timestamps use writeLong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.operatorId);
        dest.writeValue(this.operatorDeviceId);
        dest.writeString(this.authorized);
        dest.writeValue(this.closed);
        dest.writeString(this.createdBy);
        dest.writeString(this.updatedBy);
        dest.writeLong(this.createdAt);
        dest.writeLong(this.updatedAt);
        dest.writeString(this.operationSystem);
        dest.writeString(this.operationSystemVersion);
        dest.writeString(this.buildNumber);
        dest.writeString(this.kernelVersion);
        dest.writeString(this.basebandVersion);
        dest.writeString(this.relaseNote);
        dest.writeString(this.releaseDate);
        dest.writeString(this.packagePath);
        dest.writeString(this.uiVersion);
        dest.writeValue(this.wipeData);
        dest.writeValue(this.forceUpdate);
        dest.writeValue(this.status);
        // writeParcelable writes the class name ahead of the contents. A null pivot is written as
        // a null marker, which readParcelable turns back into null.
        dest.writeParcelable(this.pivot, flags);
        // The four fields declared at the top of the class are appended here after pivot, so the
        // reader must take them in this same position.
        dest.writeString(this.apkUrl);
        dest.writeValue(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeString(this.packageName);
    }

    /**
     * Creates an empty instance with every reference field null and both timestamps 0, ready to be
     * filled through the setters.
     */
    public Resource() {
    }

    /**
     * Rebuilds an instance by reading fields in exactly the order writeToParcel wrote them. Each
     * readValue result is cast to Integer and may be null. If the stream were out of step and a
     * different type sat at that position, the cast would throw ClassCastException.
     */
    protected Resource(Parcel in) {
        this.id = in.readString();
        this.operatorId = in.readString();
        this.operatorDeviceId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.authorized = in.readString();
        this.closed = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createdBy = in.readString();
        this.updatedBy = in.readString();
        this.createdAt = in.readLong();
        this.updatedAt = in.readLong();
        this.operationSystem = in.readString();
        this.operationSystemVersion = in.readString();
        this.buildNumber = in.readString();
        this.kernelVersion = in.readString();
        this.basebandVersion = in.readString();
        this.relaseNote = in.readString();
        this.releaseDate = in.readString();
        this.packagePath = in.readString();
        this.uiVersion = in.readString();
        this.wipeData = (Integer) in.readValue(Integer.class.getClassLoader());
        this.forceUpdate = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
        // Passes Pivot's class loader so the Parcel can load the class named in the stream when it
        // rebuilds the nested object.
        this.pivot = in.readParcelable(Pivot.class.getClassLoader());
        this.apkUrl = in.readString();
        this.versionCode = (Integer) in.readValue(Integer.class.getClassLoader());
        this.versionName = in.readString();
        this.packageName = in.readString();
    }

    /**
     * Android looks up this public static final field by name when unparceling. createFromParcel
     * hands off to the protected constructor, and newArray returns an array of nulls of the
     * requested size for reading arrays or lists of Resource.
     */
    public static final Parcelable.Creator<Resource> CREATOR = new Parcelable.Creator<Resource>() {
        @Override
        public Resource createFromParcel(Parcel source) {
            return new Resource(source);
        }

        @Override
        public Resource[] newArray(int size) {
            return new Resource[size];
        }
    };
}
