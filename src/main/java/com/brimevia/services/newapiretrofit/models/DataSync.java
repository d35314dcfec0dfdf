/*
 * Carries support and help settings that arrive as JSON and can move between Android components as
 * a Parcelable: URLs, contacts, remote-support switches, help videos, early programs and
 * status-report flags. The nested deserializer works in two passes. A plain Gson first fills every
 * field, then the earlyPrograms array is re-parsed as Strings or as EarlyProgramItem objects,
 * depending on its first element. The Parcel constructor and writeToParcel must list the fields in
 * the same order. The three nullable Booleans use a three-value byte code so that null survives
 * the round trip.
 */
package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.brimevia.services.utils.GsonInstance;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class DataSync implements Parcelable {
    public static final Creator<DataSync> CREATOR = new Creator<DataSync>() {
        @Override
        public DataSync createFromParcel(Parcel in) {
            return new DataSync(in);
        }

        @Override
        public DataSync[] newArray(int size) {
            return new DataSync[size];
        }
    };
    @SerializedName("logoUrl")
    @Expose
    private String logoUrl;
    @SerializedName("supportEmail")
    @Expose
    private String supportEmail;
    @SerializedName("supportContactNumber")
    @Expose
    private String supportContactNumber;
    @SerializedName("supportContactNumberAbroad")
    @Expose
    private String supportContactNumberAbroad;
    @SerializedName("faqUrl")
    @Expose
    private String faqUrl;
    @SerializedName("tcUrl")
    @Expose
    private String tcUrl;
    @SerializedName("userManualUrl")
    @Expose
    private String userManualUrl;
    @Expose
    private List earlyPrograms = null;
    /**
     * A Boolean rather than a boolean, so an absent key stays null, and the Parcel code keeps null
     * distinct from false.
     */
    @SerializedName("remoteSupportEnabled")
    @Expose
    private Boolean remoteSupportEnabled;
    @SerializedName("remoteSupportConsentRequired")
    @Expose
    private Boolean remoteSupportConsentRequired;
    @SerializedName("remoteSupportShowToasts")
    @Expose
    private Boolean remoteSupportShowToasts;
    @SerializedName("helpVideos")
    @Expose
    private List<HelpVideo> helpVideos;
    /**
     * These five flags have no annotations, so Gson binds them by their exact field names, and a
     * missing key leaves a flag false.
     */
    private boolean allowUserToDisableStatusReport;
    private boolean askUserPermissionBeforeReportingStatus;
    private boolean shareAppInstallsWithStatusReport;
    private boolean enableStatusReportToBeSendToAnalytics;
    private boolean allowUserToRemoveHistory;

    protected DataSync(Parcel in) {
        logoUrl = in.readString();
        supportEmail = in.readString();
        supportContactNumber = in.readString();
        supportContactNumberAbroad = in.readString();
        faqUrl = in.readString();
        tcUrl = in.readString();
        userManualUrl = in.readString();
        // readArrayList reads each element by its stored type tag and uses this class loader to
        // resolve any Parcelable entries, so String lists and item lists both come back as
        // written.
        earlyPrograms = in.readArrayList(EarlyProgramItem.class.getClassLoader());
        byte tmpRemoteSupportEnabled = in.readByte();
        // Decodes the tri-state byte: 0 means null, 1 means true, and any other value (2 as
        // written) means false.
        remoteSupportEnabled = tmpRemoteSupportEnabled == 0 ? null : tmpRemoteSupportEnabled == 1;
        byte tmpRemoteSupportConsentRequired = in.readByte();
        remoteSupportConsentRequired = tmpRemoteSupportConsentRequired == 0 ? null : tmpRemoteSupportConsentRequired == 1;
        byte tmpRemoteSupportShowToasts = in.readByte();
        remoteSupportShowToasts = tmpRemoteSupportShowToasts == 0 ? null : tmpRemoteSupportShowToasts == 1;
        // Returns null when a null list was written; otherwise it rebuilds each entry through
        // HelpVideo.CREATOR.
        helpVideos = in.createTypedArrayList(HelpVideo.CREATOR);
        allowUserToDisableStatusReport = in.readByte() != 0;
        askUserPermissionBeforeReportingStatus = in.readByte() != 0;
        shareAppInstallsWithStatusReport = in.readByte() != 0;
        enableStatusReportToBeSendToAnalytics = in.readByte() != 0;
        allowUserToRemoveHistory = in.readByte() != 0;
    }

    public boolean isAllowUserToDisableStatusReport() {
        return allowUserToDisableStatusReport;
    }

    public void setAllowUserToDisableStatusReport(boolean allowUserToDisableStatusReport) {
        this.allowUserToDisableStatusReport = allowUserToDisableStatusReport;
    }

    public boolean isAskUserPermissionBeforeReportingStatus() {
        return askUserPermissionBeforeReportingStatus;
    }

    public void setAskUserPermissionBeforeReportingStatus(boolean askUserPermissionBeforeReportingStatus) {
        this.askUserPermissionBeforeReportingStatus = askUserPermissionBeforeReportingStatus;
    }

    public boolean isShareAppInstallsWithStatusReport() {
        return shareAppInstallsWithStatusReport;
    }

    public void setShareAppInstallsWithStatusReport(boolean shareAppInstallsWithStatusReport) {
        this.shareAppInstallsWithStatusReport = shareAppInstallsWithStatusReport;
    }

    public boolean isEnableStatusReportToBeSendToAnalytics() {
        return enableStatusReportToBeSendToAnalytics;
    }

    public void setEnableStatusReportToBeSendToAnalytics(boolean enableStatusReportToBeSendToAnalytics) {
        this.enableStatusReportToBeSendToAnalytics = enableStatusReportToBeSendToAnalytics;
    }

    public boolean isAllowUserToRemoveHistory() {
        return allowUserToRemoveHistory;
    }

    public void setAllowUserToRemoveHistory(boolean allowUserToRemoveHistory) {
        this.allowUserToRemoveHistory = allowUserToRemoveHistory;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public String getSupportEmail() {
        return supportEmail;
    }

    public void setSupportEmail(String supportEmail) {
        this.supportEmail = supportEmail;
    }

    public String getSupportContactNumber() {
        return supportContactNumber;
    }

    public void setSupportContactNumber(String supportContactNumber) {
        this.supportContactNumber = supportContactNumber;
    }

    public String getSupportContactNumberAbroad() {
        return supportContactNumberAbroad;
    }

    public void setSupportContactNumberAbroad(String supportContactNumberAbroad) {
        this.supportContactNumberAbroad = supportContactNumberAbroad;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    public String getTcUrl() {
        return tcUrl;
    }

    public void setTcUrl(String tcUrl) {
        this.tcUrl = tcUrl;
    }

    public String getUserManualUrl() {
        return userManualUrl;
    }

    public void setUserManualUrl(String userManualUrl) {
        this.userManualUrl = userManualUrl;
    }

    public List getEarlyPrograms() {
        return earlyPrograms;
    }

    public void setEarlyPrograms(List earlyPrograms) {
        this.earlyPrograms = earlyPrograms;
    }

    public Boolean getRemoteSupportEnabled() {
        return remoteSupportEnabled;
    }

    public void setRemoteSupportEnabled(Boolean remoteSupportEnabled) {
        this.remoteSupportEnabled = remoteSupportEnabled;
    }

    public Boolean getRemoteSupportConsentRequired() {
        return remoteSupportConsentRequired;
    }

    public void setRemoteSupportConsentRequired(Boolean remoteSupportConsentRequired) {
        this.remoteSupportConsentRequired = remoteSupportConsentRequired;
    }

    public Boolean getRemoteSupportShowToasts() {
        return remoteSupportShowToasts;
    }

    public void setRemoteSupportShowToasts(Boolean remoteSupportShowToasts) {
        this.remoteSupportShowToasts = remoteSupportShowToasts;
    }

    public List<HelpVideo> getHelpVideos() {
        return helpVideos;
    }

    public void setHelpVideos(List<HelpVideo> helpVideos) {
        this.helpVideos = helpVideos;
    }

    @Override
    public String toString() {
        return GsonInstance.getInstance().getGson().toJson(this);

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor line for line. A field inserted on one side
        // only shifts every later read.
        dest.writeString(logoUrl);
        dest.writeString(supportEmail);
        dest.writeString(supportContactNumber);
        dest.writeString(supportContactNumberAbroad);
        dest.writeString(faqUrl);
        dest.writeString(tcUrl);
        dest.writeString(userManualUrl);
        // writeList tags each element with its type, so the list can hold Strings or parcelable
        // items, and a null list is recorded as null.
        dest.writeList(earlyPrograms);
        // Tri-state encoding: null is 0, true is 1 and false is 2. For example, null, true and
        // false are written as bytes 0, 1 and 2 and read back unchanged.
        dest.writeByte((byte) (remoteSupportEnabled == null ? 0 : remoteSupportEnabled ? 1 : 2));
        dest.writeByte((byte) (remoteSupportConsentRequired == null ? 0 : remoteSupportConsentRequired ? 1 : 2));
        dest.writeByte((byte) (remoteSupportShowToasts == null ? 0 : remoteSupportShowToasts ? 1 : 2));
        dest.writeTypedList(helpVideos);
        dest.writeByte((byte) (allowUserToDisableStatusReport ? 1 : 0));
        dest.writeByte((byte) (askUserPermissionBeforeReportingStatus ? 1 : 0));
        dest.writeByte((byte) (shareAppInstallsWithStatusReport ? 1 : 0));
        dest.writeByte((byte) (enableStatusReportToBeSendToAnalytics ? 1 : 0));
        dest.writeByte((byte) (allowUserToRemoveHistory ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parses DataSync JSON so that earlyPrograms gets concrete element types, which Gson
     * reflection alone cannot give a raw List field.
     */
    public static class OptionsDeserilizer implements JsonDeserializer<DataSync> {

        @Override
        public DataSync deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

            // A fresh Gson with no custom adapters. Because it is used instead of the context,
            // this call does not re-enter this deserializer if the deserializer is registered for
            // DataSync, and the outer Gson's settings do not apply here.
            Gson gson = new Gson();


            // The first pass fills every field. earlyPrograms receives untyped values here,
            // Strings or maps for JSON objects, and is replaced below when the array is non-empty.
            DataSync value = gson.fromJson(json, DataSync.class);

            JsonObject jsonObject = json.getAsJsonObject();

            // A missing key, a JSON null or an empty array skips the re-parse, so earlyPrograms
            // keeps whatever the first pass produced.
            if (jsonObject.has("earlyPrograms")) {
                JsonElement earlyPrograms = jsonObject.get("earlyPrograms");
                if(earlyPrograms != null && !earlyPrograms.isJsonNull()) {
                    JsonArray earlyProgramsArray = earlyPrograms.getAsJsonArray();
                    if(earlyProgramsArray.size() > 0) {
                        try {
                            // Only the first element is examined, and it decides the type for the
                            // whole array. ["a","b"] becomes ArrayList<String>, and [{...},{...}]
                            // becomes ArrayList<EarlyProgramItem>.
                            JsonElement firstElement = earlyProgramsArray.get(0);
                            // Throws if the elements are objects rather than plain strings
                            firstElement.getAsString();
                            Log.i("Test", "Elements are strings: ");
                            // This parse sits inside the try, so if it fails part way through, the
                            // catch retries the whole array as EarlyProgramItem.
                            value.setEarlyPrograms(gson.fromJson(earlyProgramsArray, new TypeToken<ArrayList<String>>() {
                            }.getType()));

                        } catch (Exception e) {
                            Log.i("Test", "Elements are not strings: " + e.getMessage());
                            // Reached when the first element is a JSON object or the String parse
                            // failed. An exception from this parse is not caught and leaves the
                            // method.
                            value.setEarlyPrograms(gson.fromJson(earlyProgramsArray, new TypeToken<ArrayList<EarlyProgramItem>>() {
                            }.getType()));
                        }
                    }
                }
            }


            return value;

        }
    }

}
