/*
 * Configures an alert builder with a single OK button that runs the no-op action; the limited-mode
 * notice uses it.
 */
package com.lorvetec.Views.Views.Activities

import android.content.DialogInterface
import org.jetbrains.anko.AlertBuilder

internal object DashboardLimitedAlertConfig : Function1<AlertBuilder<out DialogInterface>, Unit> {


    override fun invoke(builder: AlertBuilder<out DialogInterface>) {
        builder.positiveButton(android.R.string.ok, DashboardNoopDialogAction)
    }
}
