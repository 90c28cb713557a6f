/*
 * Checks the server for a newer app version and responds with dialogs. checkVersion shows a
 * loading dialog only for manual checks and sends the request through UpdateResponseHandler. On
 * success that handler calls parseVersionInfo and then onCheckFinished; on failure it dismisses
 * the progress dialog and, for manual checks, shows the network error. versionInfo is shared with
 * UpdateDialogClickListener, which downloads from its url. Automatic checks show nothing unless a
 * newer version exists.
 */
package com.welrefen.hongbaoshuo.app.ui;

import android.app.Activity;
import android.content.Context;

import com.welrefen.hongbaoshuo.app.AppContext;
import com.welrefen.hongbaoshuo.app.R;
import com.welrefen.hongbaoshuo.app.api.ApiClient;
import com.welrefen.hongbaoshuo.app.model.VersionInfo;
import com.welrefen.hongbaoshuo.app.ui.dialog.ActionSheetDialog;
import com.welrefen.hongbaoshuo.app.ui.dialog.DialogFactory;
import com.welrefen.hongbaoshuo.app.ui.dialog.LoadingDialog;
import com.welrefen.hongbaoshuo.app.util.JsonUtils;
import com.welrefen.hongbaoshuo.app.util.NetworkUtils;

import org.json.JSONObject;

public class UpdateChecker {

    protected static final String TAG = UpdateChecker.class.getSimpleName();
    Context context;

    /**
     * When true, the check counts as user-started: a progress dialog, the up-to-date message and
     * the network-error message are shown; when false, only the update offer can appear.
     */
    boolean manualCheck = false;

    VersionInfo versionInfo;
    private LoadingDialog progressDialog;
    /**
     * Built once per checker, so repeated checkVersion calls share one handler bound to this
     * instance.
     */
    private com.loopj.android.http.JsonHttpResponseHandler responseHandler = new UpdateResponseHandler(this);

    public UpdateChecker(Context context, boolean manualCheck) {
        this.context = context;
        this.manualCheck = manualCheck;
    }

    public boolean hasNewVersion() {
        // Compares the installed version code with the server's. Example: installed 12 and server
        // 13 gives true; equal codes give false. It is false until a successful response has set
        // versionInfo.
        return versionInfo != null && NetworkUtils.getVersionCode(AppContext.getInstance().getPackageName()) < versionInfo.getVersionCode();
    }

    public void checkVersion() {
        if (manualCheck) {
            showProgressDialog();
        }
        ApiClient.checkVersion(responseHandler);
    }

    final void onCheckFinished() {
        if (hasNewVersion()) {
            showUpdateDialog();
        } else if (manualCheck) {
            showLatestVersionDialog();
        }
    }

    private void showProgressDialog() {
        if (progressDialog == null) {
            // The cast requires context to be an Activity whenever manualCheck is true.
            progressDialog = DialogFactory.createLoadingDialog((Activity)context, "正在获取新版本信息...");
        }
        progressDialog.show();
    }

    final void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }




    private void showUpdateDialog() {
        // Guards against a missing versionInfo, because the click listener dereferences it.
        if(versionInfo!=null) {
            ActionSheetDialog dialog = DialogFactory.createDialog(context);
            dialog.setTitle("发现新版本");
            dialog.setMessage(versionInfo.getDescription());
            dialog.setNegativeButton(R.string.cancle, null);
            dialog.setPositiveButton("更新版本", new UpdateDialogClickListener(this));
            dialog.show();
        }
    }

    private void showLatestVersionDialog() {
        ActionSheetDialog dialog = DialogFactory.createDialog(context);
        dialog.setMessage("已经是最新版本了");
        // A positive button with an empty label and no listener only closes the dialog.
        dialog.setPositiveButton("", null);
        dialog.show();
    }

    final void showNetworkErrorDialog() {
        ActionSheetDialog dialog = DialogFactory.createDialog(context);
        dialog.setMessage("网络异常，无法获取新版本信息");
        dialog.setPositiveButton("", null);
        dialog.show();
    }

    /**
     * Replaces versionInfo with a new object each time, filled from the response's url,
     * version_code, version_name, os and description keys.
     */
    protected void parseVersionInfo(JSONObject json) {
        versionInfo = new VersionInfo();
        versionInfo.setUrl(JsonUtils.getString(json, "url"));
        versionInfo.setVersionCode(JsonUtils.getInt(json, "version_code"));
        versionInfo.setVersionName(JsonUtils.getString(json, "version_name"));
        versionInfo.setOs(JsonUtils.getString(json, "os"));
        versionInfo.setDescription(JsonUtils.getString(json, "description"));
    }

}
