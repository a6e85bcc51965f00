/*
 * Serializable record of one fence configuration: a name, a latitude, a longitude, an address and
 * a config id as strings, plus a radius and a switch as integers. Each value sits in a public
 * field with a plain getter and setter and no validation.
 */
package com.selnorex.h91b.bean;

/**
 * Gets Serializable and the fixed version id from Bean.
 */
public class ELEBean extends Bean{
	
	public String configId; 
	public String eleFenceName;
	/**
	 * Coordinates are kept as strings and never parsed or range-checked here.
	 */
	public String eleFenceLatitude;
	public String eleFenceLongitude;
	/**
	 * Radius and switch are boxed Integers, so they can be null when unset, and unboxing a null
	 * into an int throws NullPointerException.
	 */
	public Integer eleFenceRadius;
	public Integer eleFenceSwitch;
	public String eleFenceAddress;
	
	public String getConfigId() {
		return configId;
	}
	public void setConfigId(String configId) {
		this.configId = configId;
	}
	public String getEleFenceName() {
		return eleFenceName;
	}
	public void setEleFenceName(String eleFenceName) {
		this.eleFenceName = eleFenceName;
	}
	public String getEleFenceLatitude() {
		return eleFenceLatitude;
	}
	public void setEleFenceLatitude(String eleFenceLatitude) {
		this.eleFenceLatitude = eleFenceLatitude;
	}
	public String getEleFenceLongitude() {
		return eleFenceLongitude;
	}
	public void setEleFenceLongitude(String eleFenceLongitude) {
		this.eleFenceLongitude = eleFenceLongitude;
	}
	public Integer getEleFenceRadius() {
		return eleFenceRadius;
	}
	public void setEleFenceRadius(Integer eleFenceRadius) {
		this.eleFenceRadius = eleFenceRadius;
	}
	public Integer getEleFenceSwitch() {
		return eleFenceSwitch;
	}
	public void setEleFenceSwitch(Integer eleFenceSwitch) {
		this.eleFenceSwitch = eleFenceSwitch;
	}
	public String getEleFenceAddress() {
		return eleFenceAddress;
	}
	public void setEleFenceAddress(String eleFenceAddress) {
		this.eleFenceAddress = eleFenceAddress;
	}
	
}
