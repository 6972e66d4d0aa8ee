/*
 * Shows one progress dialog at a time, holding it in a static field that both static methods
 * share.
 */
package com.beltevik.propelit.commons.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import com.beltevik.propelit.R;

public class MyProgressDialog extends Dialog {

    public MyProgressDialog(Context context) {
        super(context, R.style.ProgressDialogCenter);
    }

    public static MyProgressDialog progressDialog;
    public static void dismissDialog(){
        try {
            // Dismisses only when the held dialog is still showing. A call with nothing showing
            // does nothing.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
        catch (Exception ex){
            Log.e(MyProgressDialog.class.getSimpleName(), ex.getMessage());
        }
    }

    public static MyProgressDialog show(Context context, boolean cancelable){

        try {
            // A new dialog is made only when none is showing. Otherwise the showing one is
            // returned unchanged and the cancelable argument is ignored.
            if (progressDialog == null || !progressDialog.isShowing()) {
                progressDialog = new MyProgressDialog(context);
                progressDialog.setTitle("");
                progressDialog.setCancelable(cancelable);
                progressDialog.setCanceledOnTouchOutside(cancelable);
                // The content is a CustomProgressBar_ built in code and sized to wrap its own
                // content.
                progressDialog.addContentView(CustomProgressBar_.build(context),new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                progressDialog.show();
            }
        }catch (Exception ex){
            Log.e(MyProgressDialog.class.getSimpleName(), ex.getMessage());
        }
        return progressDialog;
    }
}
