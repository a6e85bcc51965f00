package com.selnorex.h91b.bean;

/**
 * A guardian icon to choose: its picture, its name and, for an uploaded one, its path.
 */
public class GuardianBean {
    public int icon;
    public String name;
    public String imageUrl;

    public GuardianBean(int icon, String name) {
        this.icon = icon;
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
