/*
 * Click action that starts a permission check for the dashboard activity, passing along the
 * activity's onRequestPermissionsResult value; the dialog argument is ignored.
 */
package com.lorvetec.Views.Views.Activities

import android.content.DialogInterface
import com.mcxiaoke.koi.ext.getActivity
import com.lorvetec.PermissionsChecker

internal class DashboardNavigatePermissionAction(private val activity: DashboardActivity) : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
        PermissionsChecker.checkPermissions(activity.getActivity(), activity.onRequestPermissionsResult)
    }
}
