/*
 * Works on deep-link state held statically in MyApplication: it ends the current deep-link flow if
 * one exists, and hands out pending link steps one at a time in list order.
 */
package com.beltevik.propelit.commons.utils;

import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.models.dynamic_links.SuperRequestsLinkStep;

public class GVDynamicLinkUtils {
  public static void endDeepLinkFLow() {
    if (MyApplication.getGvDeepLink() != null) {
      MyApplication.getGvDeepLink().endDeepLinkFlow();
    }
  }

  /**
   * Each call consumes a step from the shared list, so a caller cannot peek without removing it;
   * returns null when the list is missing or empty.
   */
  public static SuperRequestsLinkStep getLinkNextStep() {
    Logger.debug("getLinkNextStep() Size now  is = "
        + (MyApplication.getLinkSteps() != null ? MyApplication.getLinkSteps().size() : 0));
    if (MyApplication.getLinkSteps() == null || MyApplication.getLinkSteps().isEmpty()) {
      return null;
    }
    // Now just return the first item and remove it !
    return MyApplication.getLinkSteps().remove(0);

  }

}
