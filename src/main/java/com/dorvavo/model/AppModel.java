/*
 * Holds the three values passed to the constructor; they are private and have no setters, so they
 * never change after construction.
 */
package com.dorvavo.model;

/**
 * An app as AppView shows it: its name, Play Store id and icon URL.
 */
public class AppModel {
    private String name;
    private String storeId;
    private String iconUrl;

    public AppModel(String name, String storeId, String iconUrl) {
        this.name = name;
        this.storeId = storeId;
        this.iconUrl = iconUrl;
    }

    public String getName() {
        return name;
    }

    public String getStoreId() {
        return storeId;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
