/*
 * Abstract fragment base that turns pager hints, hidden-state changes and resume/pause into one
 * pair of onVisible/onInvisible callbacks for subclasses. It also handles the permission result:
 * if any requested permission is denied, a dialog offers the app's system settings page or
 * finishes the host activity. Subclasses supply the view through createContentView and the
 * permission list through getRequiredPermissions.
 */
package com.symevik.keepmemo.base.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import com.symevik.keepmemo.R;

public abstract class BaseFragment extends Fragment {

    /**
     * Tracks whether the fragment counts as shown to the user; written by setUserVisibleHint and
     * onHiddenChanged, and read by onResume and onPause to decide whether to fire the callbacks.
     */
    private boolean userVisible;

    protected String[] permissions;

    private boolean permissionsGranted;

    protected Activity activity;

    public BaseFragment() {
        this.userVisible = false;
        this.permissionsGranted = true;
        // getRequiredPermissions runs inside the base constructor, before a subclass's own field
        // initializers, so an override must not rely on subclass instance fields.
        this.permissions = this.getRequiredPermissions();
    }

    private void showPermissionDialog() {
        // The positive button opens system settings, and the negative button finishes the host
        // activity.
        AlertDialog dialog = new AlertDialog.Builder(this.getActivity()).setTitle("\u63d0\u793a").setMessage("\u5f53\u524d\u5e94\u7528\u7f3a\u5c11\u5fc5\u8981\u6743\u9650\u3002\u8bf7\u70b9\u51fb\"\u8bbe\u7f6e\"-\"\u6743\u9650\"-\u6253\u5f00\u6240\u9700\u6743\u9650\u3002").setPositiveButton("\u8bbe\u7f6e", (DialogInterface dialogInterface, int which) -> {
            this.openAppSettings();
        }).setNegativeButton("\u53d6\u6d88", (DialogInterface dialogInterface, int which) -> {
            this.getActivity().finish();
        }).create();
        dialog.show();
        // -1 and -2 are the dialog's positive and negative button ids; the buttons exist only
        // after show(), which is why coloring comes after it.
        dialog.getButton(-1).setTextColor(ContextCompat.getColor(this.getActivity(), R.color.dialog_positive));
        dialog.getButton(-2).setTextColor(ContextCompat.getColor(this.getActivity(), R.color.dialog_negative));
    }

    private void openAppSettings() {
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        intent.setData(Uri.parse("package:" + this.getActivity().getPackageName()));
        this.startActivity(intent);
    }

    private boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            // Any result other than 0, the granted value, counts as denied. An empty array passes,
            // so no dialog is shown.
            if (result != 0) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Keeps the host as an Activity; the cast fails if the fragment is attached to a context
        // that is not an Activity.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.createContentView(inflater, container);
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container);

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // Pager hints can arrive before the view exists; in that case only the flag is stored, and
        // onResume fires onVisible later.
        if (this.getView() != null) {
            if (this.userVisible) {
                this.onVisible();
            } else {
                this.onInvisible();
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.userVisible) {
            this.onVisible();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.userVisible) {
            this.onInvisible();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void onVisible() {
    }

    public void onInvisible() {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 0 is handled here, and the dialog appears only when at least one
        // result is a denial.
        if (requestCode == 0 && !this.allGranted(grantResults)) {
            this.showPermissionDialog();
            this.permissionsGranted = false;
        }

    }

    protected abstract String[] getRequiredPermissions();

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding through a transaction sets the flag directly, so later resume/pause
        // calls follow the new state.
        if (hidden) {
            this.userVisible = false;
            this.onInvisible();
        } else {
            this.userVisible = true;
            this.onVisible();
        }

        Log.i("OHCF", "DDD:::" + hidden);
    }
}
