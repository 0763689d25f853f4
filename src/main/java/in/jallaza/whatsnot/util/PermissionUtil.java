/*
 * Checks Android runtime permissions and, when one is missing, asks for it through
 * UIUtil.showPermissionDialog. Each ask method returns true only when the permission is already
 * held. False means a dialog was requested and the caller should not go on yet. The grant check
 * always uses the application context, not the activity passed in.
 */
package in.jallaza.whatsnot.util;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import in.jallaza.whatsnot.MyApplication;
import in.jallaza.whatsnot.R;

public class PermissionUtil {

    public static boolean askForReadContactsPermission(Activity activity) {
        // The write-contacts check runs first and its result is ignored. When both contacts
        // permissions are missing, showPermissionDialog is called twice.
        askForWriteContactsPermission(activity);
        if (!isPermissionGranted(Manifest.permission.READ_CONTACTS)) {
            String message = "To hide your Dp and status kindly allow Whatsnot to access your contacts";
            UIUtil.showPermissionDialog(activity, activity, new String[]{Manifest.permission
                    .READ_CONTACTS}, "Grant Permission", message, "ok",
                    "cancel",
                    R.drawable.ic_perm_contact);
            return false;
        }
        return true;
    }

    public static boolean askForWriteContactsPermission(Activity activity) {
        if (!isPermissionGranted(Manifest.permission.WRITE_CONTACTS)) {
            String message = "To hide your Dp and status kindly allow Whatsnot to access your contacts";
            UIUtil.showPermissionDialog(activity, activity, new String[]{Manifest.permission
                    .WRITE_CONTACTS}, "Grant Permission", message, "ok",
                    "cancel",
                    R.drawable.ic_perm_contact);
            return false;
        }
        return true;
    }

    public static boolean askForWriteStoragePermission(Activity activity) {
        if (!isPermissionGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // The message names the backup folder as literal text rather than building it from
            // FileUtil.APP_FOLDER, so changing that constant leaves this text unchanged.
            String message = "To make backup of your contacts Whatsnot needs to write to storage.\n\n" +
                    "Backups could be found at 0/Whatsnot/";
            UIUtil.showPermissionDialog(activity, activity, new String[]{Manifest.permission
                    .WRITE_EXTERNAL_STORAGE}, "Grant Permission", message, "ok",
                    "cancel",
                    R.drawable.ic_sd_storage);
            return false;
        }
        return true;
    }

    public static boolean askForPhoneCallPermission(Activity activity) {
        if (!isPermissionGranted(Manifest.permission.CALL_PHONE)) {
            String message = "To make a call kindly permit Whatsnot to do so.";
            UIUtil.showPermissionDialog(activity, activity, new String[]{Manifest.permission
                    .CALL_PHONE}, "Grant Permission", message, "ok",
                    "cancel",
                    R.drawable.ic_call);
            return false;
        }
        return true;
    }

    /**
     * Any result other than PERMISSION_GRANTED yields false. The application context is used, so
     * the activity that callers pass plays no part in this check.
     */
    public static boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(MyApplication.getAppContext(), permission) ==
                PackageManager.PERMISSION_GRANTED;
    }

}
