/*
 * Names the two camera orientations, each carrying a capitalized display string.
 */
package com.beltevik.propelit.commons.enums;

public enum CameraOrientationEnum {
    VERTICAL("Vertical"),
    HORIZONTAL("Horizontal");

    private String orientation;
    CameraOrientationEnum(String orientation) {
        this.orientation = orientation;
    }

    public String getOrientation() {
        return orientation;
    }
}
