/*
 * Click action that relaunches the dashboard with a clear-top intent, so activities above an
 * existing dashboard instance in the task are closed.
 */
package com.lorvetec.Views.Views.Activities

import android.content.DialogInterface
import org.jetbrains.anko.clearTop
import org.jetbrains.anko.intentFor

internal class DashboardRestartAction(private val activity: DashboardActivity) : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
        activity.startActivity(activity.intentFor<DashboardActivity>().clearTop())
    }
}
