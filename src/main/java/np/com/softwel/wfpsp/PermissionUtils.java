/*
 * Finds which runtime permissions are still missing and asks the user for them, recording the
 * outcome in the static all_permission_allowed flag. hasSelfPermission passes each permission
 * through addPermission, which queues every ungranted one and reports whether Android would show a
 * rationale; the names of those without one go into a message. Depending on those lists it shows a
 * non-cancelable Alert and requests on OK, requests directly, or marks everything allowed. The
 * Context passed in must be an Activity, since it is cast to one for rationale checks and
 * requests.
 */
package np.com.softwel.wfpsp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public final class PermissionUtils extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Identifies this request in the onRequestPermissionsResult callback of the activity passed as
     * context.
     */
    public static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Static, so its value outlives any single call and is shared by every caller; only the dialog
     * branch and the all-granted path of hasSelfPermission write it.
     */
    public static boolean all_permission_allowed = false;
    AlertDialog dialog;

    public void hasSelfPermission(Context context) {
        List<String> perm_name = new ArrayList<>();
        List<String> permissionsList = new ArrayList<>();
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_NETWORK_STATE, context)) {
            perm_name.add("Network State");
        }
        if (!addPermission(permissionsList, Manifest.permission.INTERNET, context)) {
            perm_name.add("Internet");
        }
        // Storage read and write are only checked below Android 11; from Android 11 on, all-files
        // access is checked instead through hasManageExternalStoragePermission.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE, context)) {
                perm_name.add("Write External Storage");
            }
            if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE, context)) {
                perm_name.add("Read External Storage");
            }
        }
        if (!addPermission(permissionsList, Manifest.permission.CAMERA, context)) {
            perm_name.add("Camera");
        }
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION, context)) {
            perm_name.add("Access Fine Location");
        }
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_COARSE_LOCATION, context)) {
            perm_name.add("Access Coarse Location");
        }
        if (!addPermission(permissionsList, Manifest.permission.RECORD_AUDIO, context)) {
            perm_name.add("Record Audio");
        }
        // This name goes into the message only and is never added to permissionsList, so when
        // nothing else is missing the method still reaches the all-allowed path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !hasManageExternalStoragePermission(context)) {
            perm_name.add("Manage External Storage");
        }
        if (!permissionsList.isEmpty()) {
            if (!perm_name.isEmpty()) {
                String message = "You need to grant access to " + perm_name.get(0);
                // Example: names Camera and Record Audio give "You need to grant access to Camera,
                // Record Audio".
                for (int i = 1; i < perm_name.size(); i++) {
                    message = message + ", " + perm_name.get(i);
                }
                Alert("Permission Request!", message, context, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                        // The request happens only after OK, since the dialog cannot be cancelled.
                        ActivityCompat.requestPermissions((Activity) context,
                                permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }
                });
                all_permission_allowed = false;
                return;
            }
            // Every queued permission here had a rationale flag, so no dialog is shown and
            // all_permission_allowed keeps its previous value.
            ActivityCompat.requestPermissions((Activity) context,
                    permissionsList.toArray(new String[permissionsList.size()]), REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
        all_permission_allowed = true;
    }

    /**
     * Returns false only for a permission that is not granted and has no rationale to show, such
     * as one never requested before. Granted permissions and those with a rationale return true,
     * and every ungranted one is queued either way.
     */
    private boolean addPermission(List<String> permissionsList, String permission, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            return true;
        }
        if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            return ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission);
        }
        return true;
    }

    private boolean hasManageExternalStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return Environment.isExternalStorageManager();
        }
        return true;
    }

    public void Alert(String title, String msg, Context context, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setCancelable(false);
        builder.setMessage(msg);
        builder.setPositiveButton("OK", onClickListener);
        builder.show();
    }

    /**
     * Opens the system all-files-access settings screen on Android 11 and above, whose result
     * hasManageExternalStoragePermission reads; on older versions it does nothing.
     */
    public void openManageExternalStorageSettings(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
            context.startActivity(intent);
        }
    }
}
