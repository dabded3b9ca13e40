/*
 * Click action that ignores its dialog and shows a "Limited mode" alert with only an OK button,
 * warning that the app stays restricted without permissions.
 */
package com.lorvetec.Views.Views.Activities

import android.content.DialogInterface
import org.jetbrains.anko.alert

internal class DashboardLimitedModeAction(private val activity: DashboardActivity) : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
        activity.alert("You will not be able to use this app fully until you grant permissions.", "Limited mode", DashboardLimitedAlertConfig).show()
    }
}
