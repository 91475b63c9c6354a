package com.selvidor.manager.permission;

import android.app.Activity;
import android.content.DialogInterface;

import com.selvidor.R;
import com.selvidor.ui.CustomDialog;

/**
 * Shows the privacy notice that explains why a permission is wanted, before the system asks for it.
 */
public class ComplianceDialogManager {

    public interface ComplianceDialogListener {
        /** The user declined; the permission is not asked for. */
        void onCancel();

        /** The user agreed; the permission is asked for next. */
        void onConfirm();
    }

    static void show(Activity activity, String title, String message, final ComplianceDialogListener listener) {
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(activity.getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onCancel();
                    }
                })
                .setPositiveButton(activity.getString(R.string.ui_compliance_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onConfirm();
                    }
                })
                .create();
        // the notice must be answered with one of its buttons
        dialog.setCancelable(false);
        dialog.show();
    }
}
