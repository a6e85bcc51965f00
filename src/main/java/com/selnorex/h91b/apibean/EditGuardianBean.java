/*
 * Bundles a guardian's id, phone number, account, nickname, icon and manager flag, filled either
 * field by field through setters or all at once through the six-argument constructor.
 */
package com.selnorex.h91b.apibean;

public class EditGuardianBean {
    public int guardenId;
    public String guardenTelphone;
    public String guardenAccount;
    public void setGuardenAccount(String guardenAccount) {
        this.guardenAccount = guardenAccount;
    }

    public String getGuardenAccount() {
        return guardenAccount;
    }

    /**
     * Assigns all six fields in one step; the order is id, phone, account, nickname, icon, then
     * isManager, and since the four middle arguments are all Strings, swapping them still
     * compiles.
     */
    public EditGuardianBean(int guardenId, String guardenTelphone, String guardenAccount, String guardenNickName, String guardenIcon, int isManager) {
        this.guardenId = guardenId;
        this.guardenTelphone = guardenTelphone;
        this.guardenAccount = guardenAccount;
        this.guardenNickName = guardenNickName;
        this.guardenIcon = guardenIcon;
        this.isManager = isManager;
    }

    public String guardenNickName;
    public String guardenIcon;
    public int isManager;

    public int getGuardenId() {
        return guardenId;
    }

    /**
     * Leaves every field at its default: 0 for the ints and null for the Strings.
     */
    public EditGuardianBean() {
    }

    public void setGuardenId(int guardenId) {
        this.guardenId = guardenId;
    }

    public String getGuardenTelphone() {
        return guardenTelphone;
    }

    public void setGuardenTelphone(String guardenTelphone) {
        this.guardenTelphone = guardenTelphone;
    }

    public String getGuardenNickName() {
        return guardenNickName;
    }

    public void setGuardenNickName(String guardenNickName) {
        this.guardenNickName = guardenNickName;
    }

    public String getGuardenIcon() {
        return guardenIcon;
    }

    public void setGuardenIcon(String guardenIcon) {
        this.guardenIcon = guardenIcon;
    }

    public int getIsManager() {
        return isManager;
    }

    public void setIsManager(int isManager) {
        this.isManager = isManager;
    }
}
