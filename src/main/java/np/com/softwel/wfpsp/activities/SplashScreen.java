/*
 * Shows the splash layout, checks runtime permissions through PermissionUtils and, two seconds
 * after they are satisfied, replaces itself with HomeActivity. Navigation can be triggered from
 * three places: onCreate when the static PermissionUtils.all_permission_allowed flag is already
 * true, the permission result callback once every listed permission is granted, and onResume on
 * Android 11+ once all-files access is held. The static flag is shared state: the result callback
 * writes it, and onCreate reads it. The navigationScheduled field makes sure only the first of
 * these triggers starts HomeActivity.
 */
package np.com.softwel.wfpsp.activities;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import np.com.softwel.wfpsp.PermissionUtils;
import np.com.softwel.wfpsp.R;

public class SplashScreen extends AppCompatActivity {
    private static final String CRS_PREF = "cr_pref";
    /**
     * Delay in milliseconds passed to postDelayed before HomeActivity is started.
     */
    private static final long SPLASH_DISPLAY_LENGTH = 2000;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    private boolean navigationScheduled = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);

        // onCreate reads the static flag right after calling hasSelfPermission rather than using a
        // return value.
        PermissionUtils permissionUtils = new PermissionUtils();
        permissionUtils.hasSelfPermission(this);


        if (PermissionUtils.all_permission_allowed) {
            navigateToMainActivity();
            Toast.makeText(this, "All permissions granted successfully.", Toast.LENGTH_SHORT).show();
        } else {
            // Nothing navigates from here; the activity stays on the splash until the permission
            // callback or onResume calls navigateToMainActivity.
            Toast.makeText(this, "All permissions have not been granted.", Toast.LENGTH_SHORT).show();

        }
    }

    public void navigateToMainActivity() {
        // onCreate, onResume and the permission result may each get here; only the first schedules.
        if (navigationScheduled) {
            return;
        }
        navigationScheduled = true;
        // The Handler is created on the main thread in every call path, so run executes there
        // after the delay.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                pref = SplashScreen.this.getSharedPreferences(CRS_PREF, MODE_PRIVATE);
                editor = pref.edit();
                editor.apply();

                Intent startIntent = new Intent(SplashScreen.this, HomeActivity.class);
                // Calling finish before startActivity removes the splash from the back stack, so
                // Back from HomeActivity does not return here. The activity is not destroyed at
                // once, so startActivity still works.
                finish();
                startActivity(startIntent);
            }
        }, SPLASH_DISPLAY_LENGTH);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the permission request's code is handled; any other result goes no further than
        // super.
        if (requestCode == PermissionUtils.REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS) {
            Map<String, Integer> perms = new HashMap<>();
            perms.put(Manifest.permission.ACCESS_NETWORK_STATE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.INTERNET, PackageManager.PERMISSION_GRANTED);

            // WRITE_EXTERNAL_STORAGE is only included below Android 11
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            }

            perms.put(Manifest.permission.READ_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
            perms.put(Manifest.permission.ACCESS_COARSE_LOCATION, PackageManager.PERMISSION_GRANTED);

            // For Android 11+ check MANAGE_EXTERNAL_STORAGE permission
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Returning here discards the dialog results entirely. Navigation then depends on
                // onResume seeing the all-files access once the user comes back from the settings
                // screen.
                if (!Environment.isExternalStorageManager()) {
                    Toast.makeText(this, "Please grant Manage External Storage permission in settings.", Toast.LENGTH_LONG).show();
                    new PermissionUtils().openManageExternalStorageSettings(this);
                    return;
                }
            }

            // The results overwrite the defaults above. A permission left out of the request keeps
            // its preset GRANTED value, so only permissions actually requested can fail the check
            // below. An interrupted request gives empty results and fails it.
            for (int i = 0; i < permissions.length; i++) {
                perms.put(permissions[i], grantResults[i]);
            }

            // On Android 11+ the WRITE_EXTERNAL_STORAGE key is never put in the map. The SDK check
            // short-circuits first, because perms.get would return null and unboxing it for the ==
            // comparison would throw a NullPointerException.
            if (grantResults.length > 0 &&
                    perms.get(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED &&
                    perms.get(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED &&
                    (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) &&
                    perms.get(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                    perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                    perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED &&
                    perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                    perms.get(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // The flag is set so that a later onCreate on this process sees the permissions as
                // granted and navigates directly.
                PermissionUtils.all_permission_allowed = true;
                navigateToMainActivity();
            } else {
                // After a refusal nothing re-requests permissions, and the splash stays on screen.
                PermissionUtils.all_permission_allowed = false;
                Toast.makeText(this, "Some permissions are not granted. App cannot continue.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, including the first one after onCreate and the return from
        // the settings screen. HomeActivity is started once, whichever call schedules it first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Below Android 11 this block is skipped, so onResume never navigates and only
            // onCreate or the result callback can.
            if (Environment.isExternalStorageManager()) {
                navigateToMainActivity();
            } else {
                Toast.makeText(this, "Please grant Manage External Storage permission in settings.", Toast.LENGTH_LONG).show();
            }
        }
    }
}
