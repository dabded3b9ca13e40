/*
 * Configures the permission prompt's buttons: yes restarts the dashboard through
 * DashboardRestartAction, and no shows the limited-mode notice. Each invocation builds new action
 * instances bound to the given activity.
 */
package com.lorvetec.Views.Views.Activities

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

internal class DashboardPermissionAlertConfig(private val activity: DashboardActivity) : Function1<AlertBuilder<out DialogInterface>, Unit> {


    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.positiveButton(android.R.string.yes, DashboardRestartAction(activity))
        builder.negativeButton(android.R.string.no, DashboardLimitedModeAction(activity))
    }
}
