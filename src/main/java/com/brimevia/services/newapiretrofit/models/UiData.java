/*
 * Carries a set of UI and support settings (flags, a polling interval, support contact strings and
 * links, and lists of help videos and early program items) and moves them between Android
 * components as a Parcel. writeToParcel flattens every field in a fixed sequence, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same sequence. toString renders
 * the object as JSON through the shared Gson obtained from GsonInstance.
 */
package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.brimevia.services.utils.GsonInstance;

import java.util.List;

public class UiData implements Parcelable {

	/**
	 * Reads fields strictly in the order writeToParcel writes them: booleans as one byte, interval
	 * as an int, then the strings, the two typed lists and logoUrl last. Reordering one side
	 * without the other shifts every later value and corrupts or breaks the read.
	 */
	protected UiData(Parcel in) {
		// Any nonzero byte becomes true, so the 1 written for true and the 0 written for false
		// round-trip exactly.
		enabled = in.readByte() != 0;
		interval = in.readInt();
		showViaChannelsApi = in.readByte() != 0;
		hasEarlyProgramsAccess = in.readByte() != 0;
		supportEmail = in.readString();
		supportContactNumber = in.readString();
		supportContactNumberAbroad = in.readString();
		faqUrl = in.readString();
		tcUrl = in.readString();
		userManualUrl = in.readString();
		allowUserToDisableStatusReport = in.readByte() != 0;
		askUserPermissionBeforeReportingStatus = in.readByte() != 0;
		// A list written as null comes back as null here rather than as an empty list, so callers
		// of getHelpVideos and getEarlyPrograms must still handle null.
		helpVideos = in.createTypedArrayList(HelpVideo.CREATOR);
		earlyPrograms = in.createTypedArrayList(EarlyProgramItem.CREATOR);
		this.logoUrl = in.readString();
	}

	/**
	 * Android looks up this public static final CREATOR to rebuild a UiData from a Parcel and to
	 * allocate arrays of it.
	 */
	public static final Creator<UiData> CREATOR = new Creator<UiData>() {
		@Override
		public UiData createFromParcel(Parcel in) {
			return new UiData(in);
		}

		@Override
		public UiData[] newArray(int size) {
			return new UiData[size];
		}
	};

	public List<EarlyProgramItem> getEarlyPrograms() {
        return earlyPrograms;
    }

    public void setEarlyPrograms(List<EarlyProgramItem> earlyPrograms) {
        this.earlyPrograms = earlyPrograms;
    }

	public List<HelpVideo> getHelpVideos() {
		return helpVideos;
	}

	public void setHelpVideos(List<HelpVideo> helpVideos) {
		this.helpVideos = helpVideos;
	}

	/**
	 * Both lists start as null, so an instance whose lists were never set or parsed writes them as
	 * null and reads them back as null.
	 */
	private List<EarlyProgramItem> earlyPrograms = null;
	private List<HelpVideo> helpVideos = null;

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Package-private, like interval, showViaChannelsApi and hasEarlyProgramsAccess, so classes in
	 * this package can also read or set it directly as well as through the accessors.
	 */
	boolean enabled;

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}

	int interval;
	boolean showViaChannelsApi;

	public String getLogoUrl() {
		return logoUrl;
	}

	public void setLogoUrl(String logoUrl) {
		this.logoUrl = logoUrl;
	}

	private String logoUrl;

	public boolean isShowViaChannelsApi() {
		return showViaChannelsApi;
	}

	public void setShowViaChannelsApi(boolean showViaChannelsApi) {
		this.showViaChannelsApi = showViaChannelsApi;
	}

	boolean hasEarlyProgramsAccess;

	public boolean isHasEarlyProgramsAccess() {
		return hasEarlyProgramsAccess;
	}

	public void setHasEarlyProgramsAccess(boolean hasEarlyProgramsAccess) {
		this.hasEarlyProgramsAccess = hasEarlyProgramsAccess;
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

	private String supportEmail;

	private String supportContactNumber;

	private String supportContactNumberAbroad;

	private String faqUrl;

	private String tcUrl;

	private String userManualUrl;

	private boolean allowUserToDisableStatusReport;

	private boolean askUserPermissionBeforeReportingStatus;

	/**
	 * The class has no SerializedName annotations, so the JSON keys come from the field names
	 * under whatever naming policy the shared Gson carries.
	 */
	@Override
	public String toString() {
		return GsonInstance.getInstance().getGson().toJson(this);
	}

	/**
	 * Zero declares that the parcel contents hold no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * A new field must be written at the same position here and read at the same position in the
	 * Parcel constructor; appending after logoUrl on both sides keeps every earlier value aligned.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each boolean goes out as a single byte: 1 for true and 0 for false.
		dest.writeByte((byte) (enabled ? 1 : 0));
		dest.writeInt(interval);
		dest.writeByte((byte) (showViaChannelsApi ? 1 : 0));
		dest.writeByte((byte) (hasEarlyProgramsAccess ? 1 : 0));
		dest.writeString(supportEmail);
		dest.writeString(supportContactNumber);
		dest.writeString(supportContactNumberAbroad);
		dest.writeString(faqUrl);
		dest.writeString(tcUrl);
		dest.writeString(userManualUrl);
		dest.writeByte((byte) (allowUserToDisableStatusReport ? 1 : 0));
		dest.writeByte((byte) (askUserPermissionBeforeReportingStatus ? 1 : 0));
		// writeTypedList records a null list with a marker, so the reader gets null back instead
		// of an empty list.
		dest.writeTypedList(helpVideos);
		dest.writeTypedList(earlyPrograms);
		dest.writeString(this.logoUrl);
	}
}
