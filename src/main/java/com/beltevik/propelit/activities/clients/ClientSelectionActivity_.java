package com.beltevik.propelit.activities.clients;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.beltevik.propelit.R;
import com.beltevik.propelit.rest.consumer.AccountServices_;
import com.beltevik.propelit.rest.consumer.ClientService_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that wires views, click listeners, intent extras and thread switching for
 * ClientSelectionActivity. Start the screen through intent(...), which targets this class.
 */
public final class ClientSelectionActivity_
    extends ClientSelectionActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    public final static String CLIENT_CODE_EXTRA = "clientCode";
    public final static String GROUP_ID_EXTRA = "groupId";

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        accountServices = AccountServices_.getInstance_(this);
        clientService = ClientService_.getInstance_(this);
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(CLIENT_CODE_EXTRA)) {
                clientCode = extras_.getString(CLIENT_CODE_EXTRA);
            }
            if (extras_.containsKey(GROUP_ID_EXTRA)) {
                groupId = extras_.getString(GROUP_ID_EXTRA);
            }
        }
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_client_selection);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return onHomePressed(item);
            case R.id.settingItemM:
                navigateToSettingsActivity();
                return true;
            case R.id.notificationItemM:
                notificationItemClicked();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void afterExecutionUpdateUI() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClientSelectionActivity_.super.afterExecutionUpdateUI();
            }
        }, 0);
    }

    @Override
    protected void executePreLoader() {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClientSelectionActivity_.super.executePreLoader();
            }
        }, 0);
    }

    @Override
    protected void updateUIAfterExecution(final boolean accountFound) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClientSelectionActivity_.super.updateUIAfterExecution(accountFound);
            }
        }, 0);
    }

    @Override
    protected void navigateToSplash() {
        // Starts an activity or shows a toast; reached from the background lookup and from the
        // image loader's callbacks.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ClientSelectionActivity_.super.navigateToSplash();
            }
        }, 0);
    }

    @Override
    protected void loginWithGoogle() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ClientSelectionActivity_.super.loginWithGoogle();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void executeFormAction() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ClientSelectionActivity_.super.executeFormAction();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    protected void loadClientByCode() {
        // The logout and the client lookup are network calls.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
            @Override
            public void execute() {
                try {
                    ClientSelectionActivity_.super.loadClientByCode();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }
        });
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        clientCodeEditText = hasViews.internalFindViewById(R.id.clientCodeEditText);
        View view_loginBtnAL = hasViews.internalFindViewById(R.id.loginBtnAL);
        View view_registerBtnAR = hasViews.internalFindViewById(R.id.registerBtnAR);
        View view_forgetPassSubmitBtnAFP = hasViews.internalFindViewById(R.id.forgetPassSubmitBtnAFP);
        View view_UpdateBtnAUAI = hasViews.internalFindViewById(R.id.UpdateBtnAUAI);
        View view_continueBtnACUI = hasViews.internalFindViewById(R.id.continueBtnACUI);
        View view_submitButtonACS = hasViews.internalFindViewById(R.id.submitButtonACS);
        View view_dontHaveCodeTextViewACS = hasViews.internalFindViewById(R.id.dontHaveCodeTextViewACS);
        if (view_loginBtnAL!= null) {
            view_loginBtnAL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_registerBtnAR!= null) {
            view_registerBtnAR.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_forgetPassSubmitBtnAFP!= null) {
            view_forgetPassSubmitBtnAFP.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_UpdateBtnAUAI!= null) {
            view_UpdateBtnAUAI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_continueBtnACUI!= null) {
            view_continueBtnACUI.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_submitButtonACS!= null) {
            view_submitButtonACS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    formBtnClicked();
                }
            });
        }
        if (view_dontHaveCodeTextViewACS!= null) {
            view_dontHaveCodeTextViewACS.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dontHaveCodeClicked();
                }
            });
        }
        init();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<ClientSelectionActivity_.IntentBuilder_> {

        private Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ClientSelectionActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ClientSelectionActivity_.class);
            fragmentSupport_ = fragment;
        }

        public ClientSelectionActivity_.IntentBuilder_ clientCode(String clientCode) {
            return super.extra(CLIENT_CODE_EXTRA, clientCode);
        }

        public ClientSelectionActivity_.IntentBuilder_ groupId(String groupId) {
            return super.extra(GROUP_ID_EXTRA, groupId);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (context instanceof Activity) {
                    ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                } else {
                    context.startActivity(intent);
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
