/*
 * Maps image kinds to drawable resource ids; its one constant points to the not-available image.
 */
package com.beltevik.propelit.commons.enums;

import com.beltevik.propelit.R;

public enum ImageTypeEnum {
    NO_IMAGE(R.drawable.img_not_available);

    private int imgResId;

    ImageTypeEnum(int imgResId) {
        this.imgResId = imgResId;
    }

    public int getImgResId() {
        return imgResId;
    }
}
