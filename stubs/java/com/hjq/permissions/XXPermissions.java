// Stand-in for the XXPermissions library: written for this project. Checks runtime permissions and
// asks for the missing ones through a headless platform Fragment added to the activity.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;
import java.util.List;

public final class XXPermissions {
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    /** Accepted for compatibility: the request is made once and its outcome reported as is. */
    public XXPermissions constantRequest() {
        return this;
    }

    public XXPermissions permission(String... perms) {
        if (perms != null) {
            for (String p : perms) {
                if (p != null && !permissions.contains(p)) permissions.add(p);
            }
        }
        return this;
    }

    public void request(OnPermission callback) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) missing.add(p);
        }
        if (missing.isEmpty()) {
            if (callback != null) callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        fragment.all = new ArrayList<>(permissions);
        fragment.missing = missing;
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, "xxpermissions").commitAllowingStateLoss();
    }

    public static void gotoPermissionSettings(Context context) {
        // Only the platform's app details screen is opened in this stub, while XXPermissions also
        // tries vendor-specific permission pages on some phones.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** Headless fragment that owns one permission request. */
    public static final class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x5850;
        List<String> all;
        List<String> missing;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                // Recreated by the system without its request: nothing to report to.
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] results) {
            if (requestCode != REQUEST_CODE || all == null) return;
            Activity activity = getActivity();
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (String p : all) {
                boolean ok = activity != null && activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED;
                for (int i = 0; !ok && perms != null && i < perms.length && i < results.length; i++) {
                    ok = p.equals(perms[i]) && results[i] == PackageManager.PERMISSION_GRANTED;
                }
                (ok ? granted : denied).add(p);
            }
            boolean quick = !denied.isEmpty();
            for (String p : denied) {
                if (activity != null && activity.shouldShowRequestPermissionRationale(p)) quick = false;
            }
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            }
            OnPermission cb = callback;
            callback = null;
            if (cb == null) return;
            if (denied.isEmpty()) {
                cb.hasPermission(granted, true);
            } else if (!granted.isEmpty()) {
                cb.hasPermission(granted, false);
                cb.noPermission(denied, false);
            } else {
                cb.noPermission(denied, quick);
            }
        }
    }
}
