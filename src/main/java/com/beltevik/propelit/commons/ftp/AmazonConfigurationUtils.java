/*
 * Reads upload settings. The bucket name and identity pool id come from the currently selected
 * client in the cache, and the destination directory comes from a string resource. Each getter
 * catches any throwable, logs it and returns null. Callers must handle null, for example when no
 * client is selected and the lookup fails.
 */
package com.beltevik.propelit.commons.ftp;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.data.CachedDataManager;
import com.beltevik.propelit.commons.utils.Logger;
import com.beltevik.propelit.commons.utils.ResourcesUtil;

public class AmazonConfigurationUtils {


    public static String getBucketName() {
        try {
            return CachedDataManager.getSelectedClient().getS3BucketName();
        } catch (Throwable e) {
            Logger.error(e);
        }
        return null;
    }

    public static String getDestinationDirectory() {
        try {
            return ResourcesUtil.loadStringByResId(R.string.destination_directory);
        } catch (Throwable e) {
            Logger.error(e);
        }
        return null;
    }

    public static String getIdentityPoolID() {
        try {
            return CachedDataManager.getSelectedClient().getIdentityPoolId();
        } catch (Throwable e) {
            Logger.error(e);
        }
        return null;
    }


}
