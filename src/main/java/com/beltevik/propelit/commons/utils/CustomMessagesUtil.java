/*
 * Static helpers that show the app's user messages. Simple alerts and the rate and update prompts
 * use Android AlertDialogs, the error, info, warning and confirm dialogs use SweetAlertDialog, and
 * coloured toasts use StyledToast. Each public method builds, configures and shows its dialog or
 * toast at once, and most return without showing anything when the context is null or required
 * text is empty. Most wrap their work in a try that logs through Logger, while caller Callables
 * run inside button handlers, where any exception is printed rather than rethrown. The toast
 * helpers funnel into two private showToast overloads that cast the context to Activity.
 */
package com.beltevik.propelit.commons.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import styled.toast.widget.StyledToast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.beltevik.propelit.R;
import com.beltevik.propelit.commons.MyApplication;
import com.beltevik.propelit.commons.data.UserDataManager;
import com.beltevik.propelit.commons.ui.views.CustomDialogWithLongMsg;
import com.beltevik.propelit.commons.ui.views.CustomDialogWithLongMsg_;

import java.text.MessageFormat;
import java.util.concurrent.Callable;

public class CustomMessagesUtil {

  /**
   * Shows a one-button alert; callback may be null and is then skipped, and any failure while
   * building or showing is logged rather than thrown.
   */
  public static void showAlertBox(Context context, String title, String message,
      String buttonText, final Callable<Object> callback) {
    try {
      AlertDialog.Builder builder = new AlertDialog.Builder(context);

      builder.setTitle(title);
      builder.setMessage(message);
      // Cancelable, so the back key can close the alert without the button listener, and therefore
      // without the callback, ever running.
      builder.setCancelable(true);
      builder.setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          // The dialog is cancelled before the callback runs, so the callback sees it already
          // closing even if the callback itself throws.
          dialog.cancel();
          if (callback != null) {
            try {
              callback.call();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }
      });
      AlertDialog alertDialog = builder.create();
      alertDialog.show();
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showAlertBox", e);
    }
  }

  /**
   * Two gates apply: the persisted UserDataManager.isAppRateEnabled flag, then the MyApplication
   * flag, which is set to true before the dialog is built so later calls skip while it stays true,
   * even if this dialog fails to show.
   */
  public static void showAppRateDialog(final Context context) {
    try {
      if (!UserDataManager.isAppRateEnabled()) {
        return;
      }
      if (!MyApplication.isIsAppRateShowed()) {
        MyApplication.setIsAppRateShowed(true);
        new AlertDialog.Builder(context)
            .setTitle(ResourcesUtil.loadStringByResId(R.string.info_rate_app_title))
            .setCancelable(true)
            .setMessage(ResourcesUtil.loadStringByResId(R.string.info_rate_app_desc))
            .setPositiveButton(ResourcesUtil.loadStringByResId(R.string.info_rate_app_rate_now),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    // Rate now passes false to setAppRateShowed, the same as No thanks; only
                    // Remind later passes true.
                    UserDataManager.setAppRateShowed(false);
                    // The Play Store link string is used as a MessageFormat pattern, and the
                    // package name fills its first argument, {0}.
                    CommonIntentActions.openBrowser(context, MessageFormat.format(
                        ResourcesUtil.loadStringByResId(R.string.app_link_on_play_store),
                        context.getPackageName()));
                  }
                })
            .setNegativeButton(ResourcesUtil.loadStringByResId(R.string.info_rate_app_no_thanks),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    UserDataManager.setAppRateShowed(false);
                  }
                })
            .setNeutralButton(ResourcesUtil.loadStringByResId(R.string.info_rate_app_remind_later),
                new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    UserDataManager.setAppRateShowed(true);
                  }
                }).show();
      }
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showAppRateDialog", e);
    }
  }

  /**
   * With isForce true the dialog cannot be cancelled, and both buttons end the app; otherwise
   * either button just closes it. There is no try here, so builder or show failures reach the
   * caller.
   */
  public static void showAppUpdateConfirmationDialog(final Context context, final boolean isForce,
      final String link) {
    new AlertDialog.Builder(context).setTitle(ResourcesUtil.loadStringByResId(R.string.update_popup_title))
        .setCancelable(isForce == false)
        .setMessage(ResourcesUtil.loadStringByResId(R.string.update_popup_message))
        .setPositiveButton(ResourcesUtil.loadStringByResId(R.string.update_button),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                // The browser is opened before any terminateApp call, so a forced update still
                // sends the user to the link first.
                CommonIntentActions.openBrowser(context, link);
                if (isForce) {
                  CommonIntentActions.terminateApp(context);
                }
              }
            })
        .setNegativeButton(ResourcesUtil.loadStringByResId(R.string.thanks_button),
            new DialogInterface.OnClickListener() {
              public void onClick(DialogInterface dialog, int which) {
                if (isForce) {
                  CommonIntentActions.terminateApp(context);
                }
              }
            }).show();
  }

  /**
   * Returns silently unless context, all four texts and action are present; dismiss is not read.
   * Confirm runs action and then dismisses, Cancel only dismisses, outside touches are ignored,
   * and the back key still closes the dialog.
   */
  public static void showConfirmDialog(Context context, String title, String message,
      String confirmText, String cancelText, final Callable<Object> action, Callable<Object> dismiss) {
    try {
      if (context == null || !StringUtil.isNotEmpty(title) || !StringUtil.isNotEmpty(message)
          || !StringUtil.isNotEmpty(confirmText) || !StringUtil.isNotEmpty(cancelText) || action == null) {
        return;
      }
      SweetAlertDialog confirmationDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
      confirmationDialog.setCustomImage(R.drawable.ic_question_mark);
      confirmationDialog.setTitleText(title);
      confirmationDialog.setContentText(message);
      confirmationDialog.setCanceledOnTouchOutside(false);
      confirmationDialog.setCancelable(true);
      confirmationDialog.setCancelText(cancelText);
      confirmationDialog.setConfirmText(confirmText);
      confirmationDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog dialog) {
          try {
            dialog.dismissWithAnimation();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      confirmationDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog dialog) {
          try {
            // action runs before the dismissal, so if it throws, the dismiss call is skipped, the
            // dialog stays open and the stack trace is only printed.
            action.call();
            dialog.dismissWithAnimation();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      confirmationDialog.show();
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showConfirmDialog", e);
    }
  }

  /**
   * Same guard and button behaviour as showConfirmDialog, but title and message go into a
   * CustomDialogWithLongMsg custom view instead of the dialog's own title and content text.
   */
  public static void showConfirmDialogWithLongMsg(Context context, String title, String message,
      String confirmText, String cancelText, final Callable<Object> action,
      Callable<Object> dismiss) {
    try {
      if (context == null || !StringUtil.isNotEmpty(title) || !StringUtil.isNotEmpty(message)
          || !StringUtil.isNotEmpty(confirmText) || !StringUtil.isNotEmpty(cancelText) || action == null) {
        return;
      }
      SweetAlertDialog confirmationDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
      confirmationDialog.setCustomImage(R.drawable.ic_question_mark);
      confirmationDialog.setCanceledOnTouchOutside(false);
      confirmationDialog.setCancelable(true);
      confirmationDialog.setCancelText(cancelText);
      confirmationDialog.setConfirmText(confirmText);
      confirmationDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog dialog) {
          try {
            dialog.dismissWithAnimation();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      confirmationDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog dialog) {
          try {
            action.call();
            dialog.dismissWithAnimation();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      // The view is built from the same context and bound to title and message, then attached with
      // setCustomView before show.
      CustomDialogWithLongMsg view = CustomDialogWithLongMsg_.build(context);
      view.bind(title, message);
      confirmationDialog.setCustomView(view);
      confirmationDialog.show();
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showConfirmDialogWithLongMsg", e);
    }
  }

  /**
   * Looks up the default error text and routes it through showErrorMessageToast, so it gets the
   * same error colour and guards.
   */
  public static void showDefaultErrorMessageToast(Context context) {
    showErrorMessageToast(context,
        ResourcesUtil.loadStringByResId(R.string.error_default_message_text));
  }

  /**
   * There is no null check. A null positiveCallback or negativeCallback fails inside the button's
   * try and is only printed. Neither button dismisses the dialog explicitly.
   */
  public static void showDialogWithTwoActions(Context context, String title, String message,
      String positiveAction, String negativeAction, final Callable<Object> positiveCallback, final Callable<Object> negativeCallback) {
    // Uses the system alert icon; each button only calls its Callable, and the listeners do not
    // dismiss the dialog themselves.
    new AlertDialog.Builder(context).setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(positiveAction, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            try {
              positiveCallback.call();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        })
        .setNegativeButton(negativeAction, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            try {
              negativeCallback.call();
            } catch (Exception e) {
              e.printStackTrace();
            }
          }
        }).show();
  }

  /**
   * Only context and message are required; the title always comes from the error_message_title
   * resource, buttonText is passed through unchecked, and callback is optional.
   */
  public static void showErrorDialog(Context context, final String message, String buttonText,
      final Callable<Object> callback) {
    try {
      if (context == null || !StringUtil.isNotEmpty(message)) {
        return;
      }
      SweetAlertDialog errorMessageDialog = new SweetAlertDialog(context, SweetAlertDialog.ERROR_TYPE);
      errorMessageDialog.setTitleText(ResourcesUtil.loadStringByResId(R.string.error_message_title));
      errorMessageDialog.setContentText(message);
      errorMessageDialog.setCanceledOnTouchOutside(true);
      errorMessageDialog.setCancelable(true);
      errorMessageDialog.setConfirmText(buttonText);
      errorMessageDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
          try {
            // The dismissal starts before the callback runs, the reverse of the confirm dialogs;
            // if dismissWithAnimation throws, the callback is skipped.
            sweetAlertDialog.dismissWithAnimation();
            if (callback != null) {
              callback.call();
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      errorMessageDialog.show();
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showWarningDialog", e);
    }
  }

  /**
   * Error toast with a 5000 style value and the error colour; the info and success toast helpers
   * differ only in the colour resource.
   */
  public static void showErrorMessageToast(Context context, String message) {
    try {
      showToast(context, new StyledToast.Style(5000,
          R.color.color_message_error), message);
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showErrorMessageToast", e);
    }
  }

  /**
   * Info dialog titled from the info_message_title resource; no confirm listener is attached, and
   * both an outside touch and the back key close it.
   */
  public static void showInfoDialog(Context context, String message) {
    try {
      if (context == null || !StringUtil.isNotEmpty(message)) {
        return;
      }
      SweetAlertDialog infoMessageDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
      infoMessageDialog.setTitleText(ResourcesUtil.loadStringByResId(R.string.info_message_title));
      infoMessageDialog.setContentText(message);
      infoMessageDialog.setCanceledOnTouchOutside(true);
      infoMessageDialog.setCancelable(true);
      infoMessageDialog.show();
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showWarningDialog", e);
    }
  }

  /**
   * Same as the one-message overload but with a caller-supplied title; only message is checked, so
   * a null or empty title is passed straight to setTitleText.
   */
  public static void showInfoDialog(Context context, String title, String message) {
    try {
      if (context == null || !StringUtil.isNotEmpty(message)) {
        return;
      }
      SweetAlertDialog infoMessageDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
      infoMessageDialog.setTitleText(title);
      infoMessageDialog.setContentText(message);
      infoMessageDialog.setCanceledOnTouchOutside(true);
      infoMessageDialog.setCancelable(true);
      infoMessageDialog.show();
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showWarningDialog", e);
    }
  }

  public static void showInfoMessageToast(Context context, String message) {
    try {
      showToast(context, new StyledToast.Style(5000,
          R.color.color_message_info), message);
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showInfoMessageToast", e);
    }
  }

  /**
   * Routes to the four-argument showToast, which applies duration to the toast after building it
   * with the 5000 style.
   */
  public static void showInfoMessageToast(Context context, String message, int duration) {
    try {
      showToast(context, new StyledToast.Style(5000,
          R.color.color_message_info), message, duration);
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showNewInfoMessageToast", e);
    }
  }

  /**
   * The guard checks confirmAction but not dismissAction. dismissAction runs from the
   * OnDismissListener, so it fires whenever the dialog is dismissed, including by an outside
   * touch.
   */
  public static void showOneButtonConfirmDialog(Context context, String headerText, String message,
      String confirmText, final Callable<Object> confirmAction, final Callable<Object> dismissAction) {
    try {
      if (context == null || !StringUtil.isNotEmpty(headerText) || !StringUtil.isNotEmpty(message)
          || !StringUtil.isNotEmpty(confirmText) || confirmAction == null) {
        return;
      }
      SweetAlertDialog confirmDialog = new SweetAlertDialog(context, SweetAlertDialog.SUCCESS_TYPE);
      confirmDialog.setTitleText(headerText);
      confirmDialog.setContentText(message);
      confirmDialog.setCanceledOnTouchOutside(true);
      confirmDialog.setConfirmText(confirmText);
      confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          try {
            dismissAction.call();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      confirmDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
          try {
            // confirmAction runs before dismissWithAnimation, so a throwing action leaves the
            // dialog open and only prints the trace.
            confirmAction.call();
            sweetAlertDialog.dismissWithAnimation();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });
      confirmDialog.show();
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showOneButtonConfirmDialog", e);
    }
  }

  public static void showSuccessMessageToast(Context context, String message) {
    try {
      showToast(context, new StyledToast.Style(5000,
          R.color.color_message_success), message);
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showSuccessMessageToast", e);
    }
  }

  /**
   * context must be an Activity because of the cast; any other Context type throws
   * ClassCastException, which is caught and logged, and no toast appears.
   */
  private static void showToast(Context context, StyledToast.Style style, String message) {
    try {
      if (context == null || !StringUtil.isNotEmpty(message)) {
        return;
      }
      StyledToast.make((Activity) context, message, style).show();
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showToast", e);
    }
  }

  private static void showToast(Context context, StyledToast.Style style, String message, int duration) {
    try {
      if (context == null || !StringUtil.isNotEmpty(message)) {
        return;
      }
      // Builds the toast first, then applies the caller's duration, and shows it only after
      // setDuration.
      StyledToast toast = StyledToast.make((Activity) context, message, style);
      toast.setDuration(duration);
      toast.show();
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showNewToast", e);
    }
  }

  /**
   * optOneText labels the cancel button, which runs action1; optTwoText labels the confirm button,
   * which runs action2. Only action1 is checked by the guard.
   */
  public static void showTwoActionsDialog(Context context, String title, String question,
      String optOneText, String optTwoText, final Callable<Object> action1,
      final Callable<Object> action2) {
    try {

      if (context == null || !StringUtil.isNotEmpty(title) || !StringUtil.isNotEmpty(question)
          || !StringUtil.isNotEmpty(optOneText) || !StringUtil.isNotEmpty(optTwoText) || action1 == null) {
        return;
      }
      SweetAlertDialog confirmationDialog = new SweetAlertDialog(context, SweetAlertDialog.CUSTOM_IMAGE_TYPE);
      confirmationDialog.setCustomImage(R.drawable.ic_question_mark);
      confirmationDialog.setTitleText(title);
      confirmationDialog.setContentText(question);
      confirmationDialog.setCanceledOnTouchOutside(true);
      // setCancelable(false) comes after setCanceledOnTouchOutside(true); on Android's Dialog this
      // leaves the dialog non-cancelable, so the user must pick one of the two buttons.
      confirmationDialog.setCancelable(false);

      confirmationDialog.setCancelText(optOneText);
      confirmationDialog.setConfirmText(optTwoText);

      confirmationDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
          try {
            action2.call();
            sweetAlertDialog.dismissWithAnimation();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });

      confirmationDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
        @Override
        public void onClick(SweetAlertDialog sweetAlertDialog) {
          try {
            action1.call();
            sweetAlertDialog.dismissWithAnimation();
          } catch (Exception e) {
            e.printStackTrace();
          }
        }
      });

      confirmationDialog.show();
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showTwoActionsDialog", e);
    }
  }

  /**
   * Warning dialog titled from the same info_message_title resource as showInfoDialog; it closes
   * on an outside touch or the back key.
   */
  public static void showWarningDialog(Context context, String message) {

    try {
      if (context == null || !StringUtil.isNotEmpty(message)) {
        return;
      }

      SweetAlertDialog warningMessageDialog = new SweetAlertDialog(context, SweetAlertDialog.WARNING_TYPE);
      warningMessageDialog.setTitleText(ResourcesUtil.loadStringByResId(R.string.info_message_title));
      warningMessageDialog.setContentText(message);
      warningMessageDialog.setCanceledOnTouchOutside(true);
      warningMessageDialog.setCancelable(true);
      warningMessageDialog.show();
    } catch (Exception e) {
      Logger.error(CustomMessagesUtil.class.getName() + "=>showWarningDialog", e);
    }
  }

}
