package com.beltevik.propelit.commons.data;

import android.content.Context;

public final class VideoDataManager_
  extends VideoDataManager
{

  private Context context;

  private VideoDataManager_(Context context) {
    this.context = context;
    init_();
  }

  /**
   * Each call returns a new instance and recreates the shared static Gson instance.
   */
  public static VideoDataManager_ getInstance_(Context context) {
    return new VideoDataManager_(context);
  }

  private void init_() {
    initGson();
  }

  public void rebind(Context context) {
    this.context = context;
    init_();
  }

}
