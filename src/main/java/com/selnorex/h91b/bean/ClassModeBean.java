/*
 * Carries a morning and an afternoon start and end time, a config id and a period. All of them are
 * plain strings and are stored as given, with no parsing or checks.
 */
package com.selnorex.h91b.bean;

public class ClassModeBean {
	public String am_startTime;
	public String am_endTime ;
	public String pm_startTime;
	public String pm_endTime;
	public String configId;
	/**
	 * The field is public, so reading period directly skips the default that getPeriod applies.
	 */
	public String period;
	
	/**
	 * 上午上课 开始时间
	 *
	 */
	public String getAm_startTime() {
		return am_startTime;
	}

	public void setAm_startTime(String am_startTime) {
		this.am_startTime = am_startTime;
	}

	public String getAm_endTime() {
		return am_endTime;
	}

	public void setAm_endTime(String am_endTime) {
		this.am_endTime = am_endTime;
	}

	public String getPm_startTime() {
		return pm_startTime;
	}

	public void setPm_startTime(String pm_startTime) {
		this.pm_startTime = pm_startTime;
	}

	public String getPm_endTime() {
		return pm_endTime;
	}

	public void setPm_endTime(String pm_endTime) {
		this.pm_endTime = pm_endTime;
	}

	public String getConfigId() {
		return configId;
	}

	public void setConfigId(String configId) {
		this.configId = configId;
	}

	/**
     * 默认是1111111  		
	 */
	public String getPeriod() {
		// A null period reads back as seven '1' characters, so this getter never returns null.
		// Passing null to setPeriod restores that default, while an empty string is returned
		// unchanged.
		if(period==null)
			return "1111111";
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}
}
