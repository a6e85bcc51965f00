package com.selnorex.h91b.bean;

public class LocateBean {
	public String userId; // 用户ID
	public String deviceId; // 设备ID
	public String address; // 位置描述
	public int battery; // 电量
	public String latitude; // 纬度
	public String longitude; // 经度
	public String pickTime; // 拾取时间
	public String locationType; // 定位方式
	public String locationId; // 定位ID
	public String timeZone; // 时区

	public int getBattery() {
		return battery;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getPickTime() {
		return pickTime;
	}

	/** The way of locating as its label: "1" GPS, "2" GSM, any other WIFI. */
	public String getLocationType() {
		if (locationType == null) return null;
		return locationType.equals("1") ? "GPS" : locationType.equals("2") ? "GSM" : "WIFI";
	}
}
