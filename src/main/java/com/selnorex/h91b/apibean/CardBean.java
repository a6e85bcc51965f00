/*
 * Describes one card access event as a Bean subclass: the entrance guard's id, name and
 * coordinates, the card id and user name, the access time and state, a customer code, a battery
 * reading and a location type. Every value is kept as a String, and every accessor returns its
 * field unchanged except getLocationType, which turns the stored code into a label.
 */
package com.selnorex.h91b.apibean;

import com.selnorex.h91b.bean.Bean;

public class CardBean extends Bean {
    public String entranceGuardId;
    public String entranceGuardName;
    /**
     * Latitude and longitude are Strings, so callers parse them themselves before doing any
     * arithmetic.
     */
    public String entranceGuardLatitude;
    public String entranceGuardLongitude;
    public String accessCardId;
    public String accessUserName;
    public String accessTime;
    public String accessState;
    public String customerCode;
    public String battery;
    /**
     * Holds the raw code exactly as set; getLocationType returns a label instead of this value.
     */
    public String locationType;

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    /**
     * Maps the stored code to a label: null stays null, "1" gives "GPS", "2" gives "GSM", and
     * every other value, "" or "3" included, gives "WIFI". For example, after setLocationType("2")
     * this returns "GSM", and the raw code cannot be read back through this getter.
     */
    public String getLocationType() {
        String result;
        if(locationType == null){
            result = locationType;
        }else if(locationType.equals("1")){
            result = "GPS";
        }else if(locationType.equals("2")){
            result = "GSM";
        }else{
            result = "WIFI";
        }
        return result;
    }

    public void setLocationType(String locationType) {
        this.locationType = locationType;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getEntranceGuardId() {
        return entranceGuardId;
    }

    public void setEntranceGuardId(String entranceGuardId) {
        this.entranceGuardId = entranceGuardId;
    }

    public String getEntranceGuardName() {
        return entranceGuardName;
    }

    public void setEntranceGuardName(String entranceGuardName) {
        this.entranceGuardName = entranceGuardName;
    }

    public String getEntranceGuardLatitude() {
        return entranceGuardLatitude;
    }

    public void setEntranceGuardLatitude(String entranceGuardLatitude) {
        this.entranceGuardLatitude = entranceGuardLatitude;
    }

    public String getEntranceGuardLongitude() {
        return entranceGuardLongitude;
    }

    public void setEntranceGuardLongitude(String entranceGuardLongitude) {
        this.entranceGuardLongitude = entranceGuardLongitude;
    }


    public String getAccessCardId() {
        return accessCardId;
    }

    public void setAccessCardId(String accessCardId) {
        this.accessCardId = accessCardId;
    }

    public String getAccessUserName() {
        return accessUserName;
    }

    public void setAccessUserName(String accessUserName) {
        this.accessUserName = accessUserName;
    }

    public String getAccessTime() {
        return accessTime;
    }

    public void setAccessTime(String accessTime) {
        this.accessTime = accessTime;
    }

    public String getAccessState() {
        return accessState;
    }

    public void setAccessState(String accessState) {
        this.accessState = accessState;
    }
}
