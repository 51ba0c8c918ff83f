/*
 * Runtime permission request: XXPermissions.with(activity).permission(name).request(callback).
 * Permissions already granted answer at once; otherwise a headless fragment added to the activity
 * asks the system and hands the result to the callback, then removes itself.
 */
package com.beldano.sdk.util.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Each with call builds a fresh request. permission calls add names in order, keeping duplicates,
 * and request then reads the whole list once.
 */
public final class XXPermissions {
    /**
     * The code tags this helper's request, so results from other requests are ignored.
     */
    private static final int REQUEST_CODE = 0x5C;
    private final Activity activity;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(@NonNull Activity activity) {
        return new XXPermissions(activity);
    }

    public XXPermissions permission(String permission) {
        permissions.add(permission);
        return this;
    }

    public void request(@NonNull OnPermission callback) {
        List<String> denied = new ArrayList<>();
        // If every name is already granted, the callback gets the whole list with isAll true and
        // no fragment is added.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.hasPermission(new ArrayList<>(permissions), true);
            return;
        }
        RequestFragment fragment = new RequestFragment();
        // All asked names go to the system, not only the denied ones, so names granted earlier
        // come back in the granted list again.
        fragment.permissions = permissions.toArray(new String[0]);
        fragment.callback = callback;
        // The fields are set before the add so that onCreate sees them. commitAllowingStateLoss
        // lets the add go through even after the activity has saved its state.
        activity.getFragmentManager().beginTransaction().add(fragment, RequestFragment.class.getName()).commitAllowingStateLoss();
    }

    /** Asks the system once it is attached, and answers from onRequestPermissionsResult. */
    public static final class RequestFragment extends Fragment {
        String[] permissions;
        OnPermission callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A fragment recreated by the system has no callback left to answer.
            if (callback != null && permissions != null) {
                // The system reply is delivered back to this fragment's
                // onRequestPermissionsResult.
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            // A null callback means the request was already answered; nulling it just below makes
            // any second delivery a no-op.
            if (requestCode != REQUEST_CODE || callback == null) return;
            OnPermission onPermission = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();

            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean quick = false;
            // The names and results arrays match index for index. An interrupted request can come
            // back with both empty, and then neither callback fires.
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    // Once any denied name has no rationale to show, quick becomes true, and |=
                    // keeps it true for the rest.
                    quick |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            // A mixed result fires both callbacks in turn. For example, asking for CAMERA and
            // LOCATION with only CAMERA granted calls hasPermission([CAMERA], false), then
            // noPermission([LOCATION], quick).
            if (!granted.isEmpty()) {
                onPermission.hasPermission(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                onPermission.noPermission(denied, quick);
            }
        }
    }
}
