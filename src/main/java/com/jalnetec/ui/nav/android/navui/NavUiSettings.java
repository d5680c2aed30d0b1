package com.jalnetec.ui.nav.android.navui;

import java.util.EnumMap;
import java.util.Map;

/**
 * What the navigation renderer is built with: the folders of its fonts and icons, the screen
 * description and a camera for each camera mode.
 */
public class NavUiSettings {
    private String fontPath;
    private String iconPath;
    private Object displayInfo;
    private final Map<CameraMode, MainMenuHost> cameras = new EnumMap<CameraMode, MainMenuHost>(CameraMode.class);

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getFontPath() {
        return this.fontPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getIconPath() {
        return this.iconPath;
    }

    public void setDisplayInfo(Object displayInfo) {
        this.displayInfo = displayInfo;
    }

    public Object getDisplayInfo() {
        return this.displayInfo;
    }

    public void setCameraConfig(CameraMode mode, MainMenuHost camera) {
        this.cameras.put(mode, camera);
    }

    /**
     * The camera set for the mode, or null.
     */
    public MainMenuHost getCameraConfig(CameraMode mode) {
        return this.cameras.get(mode);
    }
}
