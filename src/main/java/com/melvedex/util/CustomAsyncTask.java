/*
 * Base for background jobs that show a loading indicator while they run. A subclass supplies
 * doTask, which runs off the UI thread, and doFinish, which runs on it afterwards. onPreExecute
 * shows either a spinner view set through setLoadingSpinner or a full-screen translucent dialog.
 * onPostExecute hides that indicator and calls doError instead of doFinish if doTask failed. The
 * setters only take effect if called before execute, because onPreExecute reads them.
 */
package com.melvedex.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.velvero.exceedings.everyonematters.R;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class CustomAsyncTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getName();
    private Dialog dialog;
    private boolean enableLoadingDialog;
    private boolean enableReconnect;
    protected boolean isError;
    protected boolean noConnectivity;
    protected Activity activity;
    private Exception exception;
    private View loadingSpinner;

    /**
     * Dismisses the loading dialog when it receives a message whose what is 100. The handler binds
     * to the looper of the thread that constructs the task.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                dialog.dismiss();
            }
        }
    };

    public CustomAsyncTask(Activity activity) {
        initialize(activity, "Loading...");
    }

    public CustomAsyncTask(Activity activity, String loadingMessage) {
        initialize(activity, "Loading...");
    }

    /**
     * The dialog is built from activity, so activity must be assigned before
     * getCustomLoadingDialog runs.
     */
    private void initialize(Activity activity, String loadingMessage) {
        this.activity = activity;
        this.isError = false;
        this.noConnectivity = false;
        this.enableLoadingDialog = true;
        this.enableReconnect = true;
        dialog = getCustomLoadingDialog();
        dialog.setCancelable(true);
    }

    abstract public void doTask() throws Exception;

    abstract public void doFinish();

    public void doReconnect() {
    }

    public void doCancelReconnect() {
    }

    public void doStart() {
    }

    public void doError() {
        if (enableReconnect) {
        }
    }

    public void setLoadingText(String loadingText) {
    }

    public void setLoadingSpinner(View loadingSpinner) {
        this.loadingSpinner = loadingSpinner;
    }

    public void enableLoadingDialog(boolean enableLoadingDialog) {
        this.enableLoadingDialog = enableLoadingDialog;
    }

    public void enableReconnect(boolean enableReconnect) {
        this.enableReconnect = enableReconnect;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public Exception getException() {
        return exception;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Once the activity is finishing, nothing is touched, so neither doFinish nor doError
        // runs.
        if (!activity.isFinishing()) {
            if (loadingSpinner != null) {
                loadingSpinner.setVisibility(View.GONE);
            } else {
                if (!activity.isFinishing()) {
                    dialog.dismiss();
                }
            }
            // noConnectivity and isError are set by doInBackground before this runs.
            if (noConnectivity || isError) {
                doError();
            } else {
                doFinish();
            }
        }
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            doTask();
        } catch (SocketTimeoutException | SocketException | UnknownHostException e1) {
            noConnectivity = true;
        } catch (Exception e) {
            AppLog.v(TAG, e.toString());
            isError = true;
            exception = e;
        }
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (loadingSpinner != null) {
            loadingSpinner.setVisibility(View.VISIBLE);
        } else {
            if (enableLoadingDialog) {
                dialog.show();
            }
        }
        doStart();
    }

    /**
     * Cancelling the dialog, for example with back since it is cancelable, also finishes the
     * activity.
     */
    private Dialog getCustomLoadingDialog() {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_progress_dialog);
        dialog.setCancelable(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            public void onCancel(DialogInterface dialog) {
                if (dialog != null) {
                    dialog.cancel();
                    activity.finish();
                }
            }
        });
        return dialog;
    }

    private class CustomDialog extends ProgressDialog {

        public CustomDialog(Activity context) {
            super(context);
        }

        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                dialog.cancel();
                activity.finish();
                return true;
            }
            else return super.onKeyDown(keyCode, event);
        }
    }
}
