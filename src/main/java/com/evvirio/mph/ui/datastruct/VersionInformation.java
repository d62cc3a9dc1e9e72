/*
 * Carries a downloadable version's url, versionName and content between components as a
 * Parcelable. The three strings are written and read in one fixed order.
 */
package com.evvirio.mph.ui.datastruct;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A new version of the app offered for download: its address, name and change text.
 */
public class VersionInformation implements Parcelable {

	private String url;
	private String versionName;
	private String content;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVersionName() {
		return versionName;
	}

	public void setVersionName(String versionName) {
		this.versionName = versionName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order url, versionName, content must stay the same as in createFromParcel, which
		// reads by position, not by name; a null string comes back as null.
		dest.writeString(url);
		dest.writeString(versionName);
		dest.writeString(content);
	}

	public static final Creator<VersionInformation> CREATOR = new Creator<VersionInformation>() {

		@Override
		public VersionInformation[] newArray(int size) {
			return new VersionInformation[size];
		}

		@Override
		public VersionInformation createFromParcel(Parcel source) {
			VersionInformation version = new VersionInformation();
			version.setUrl(source.readString());
			version.setVersionName(source.readString());
			version.setContent(source.readString());
			return version;
		}
	};
}
