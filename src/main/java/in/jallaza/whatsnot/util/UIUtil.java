/*
 * Shows an alert dialog that explains a permission request. Only the positive button calls the
 * system request for the given permissions.
 */
package in.jallaza.whatsnot.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

public class UIUtil {

    /**
     * Every request from this dialog uses this one code, so a result callback can't tell requests
     * apart by code alone.
     */
    private static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * The positive button asks the system for the permissions; the negative one only closes the
     * dialog.
     */
    public static void showPermissionDialog(Context context, final Activity activity,
                                            final String[] permissions, String title,
                                            String message, String positive, String negative,
                                            int icon) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(icon)
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request goes through activity, not context, because permission
                        // requests need an Activity.
                        ActivityCompat.requestPermissions(activity, permissions, PERMISSION_REQUEST_CODE);
                    }
                })
                .setNegativeButton(negative, null)
                .show();
    }
}
