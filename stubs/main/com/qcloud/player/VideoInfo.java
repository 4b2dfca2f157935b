/*
 * 腾讯云播放器 SDK 的替身（任何软件源都没有）：一个视频，带有名字的各路视频流和先播放的那一路。
 */
package com.qcloud.player;

import android.os.Parcel;
import android.os.Parcelable;

public class VideoInfo implements Parcelable {

	public final String id;
	public final String[] streamNames;
	public final String[] streamUrls;
	public final int defaultStream;

	public VideoInfo(String id, String[] streamNames, String[] streamUrls, int defaultStream) {
		this.id = id;
		this.streamNames = streamNames;
		this.streamUrls = streamUrls;
		this.defaultStream = defaultStream;
	}

	/** 没有视频流、名字和地址数目不同或默认的那一路超出范围时抛出异常 */
	public static void validate(VideoInfo info) {
		if (info.streamUrls == null || info.streamUrls.length == 0
				|| info.streamNames == null || info.streamNames.length != info.streamUrls.length
				|| info.defaultStream < 0 || info.defaultStream >= info.streamUrls.length) {
			throw new IllegalArgumentException("invalid video info " + info.id);
		}
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeStringArray(streamNames);
		dest.writeStringArray(streamUrls);
		dest.writeInt(defaultStream);
	}

	public static final Creator<VideoInfo> CREATOR = new Creator<VideoInfo>() {
		public VideoInfo createFromParcel(Parcel in) {
			return new VideoInfo(in.readString(), in.createStringArray(), in.createStringArray(), in.readInt());
		}

		public VideoInfo[] newArray(int size) {
			return new VideoInfo[size];
		}
	};
}
