/*
 * Shared dialog click action that does nothing, for buttons with no effect.
 */
package com.lorvetec.Views.Views.Activities

import android.content.DialogInterface

internal object DashboardNoopDialogAction : Function1<DialogInterface, Unit> {
    override fun invoke(dialog: DialogInterface) {
    }
}
