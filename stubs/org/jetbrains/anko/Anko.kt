// Stand-in for Anko (org.jetbrains.anko): the alert dialog and intent helpers the app calls.
package org.jetbrains.anko

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent

class AlertBuilder<out D : DialogInterface>(private val builder: AlertDialog.Builder) {
    fun positiveButton(textResource: Int, onClicked: (DialogInterface) -> Unit) {
        builder.setPositiveButton(textResource) { dialog, _ -> onClicked(dialog) }
    }

    fun negativeButton(textResource: Int, onClicked: (DialogInterface) -> Unit) {
        builder.setNegativeButton(textResource) { dialog, _ -> onClicked(dialog) }
    }

    @Suppress("UNCHECKED_CAST")
    fun show(): D = builder.show() as D
}

fun Context.alert(
    message: CharSequence,
    title: CharSequence? = null,
    init: (AlertBuilder<DialogInterface>.() -> Unit)? = null,
): AlertBuilder<AlertDialog> {
    val builder = AlertBuilder<AlertDialog>(AlertDialog.Builder(this).setMessage(message).setTitle(title))
    init?.invoke(builder)
    return builder
}

/**
 * Anko's startActivity and intentFor also take vararg key-value pairs that become intent extras;
 * in this stub they take none.
 */
inline fun <reified T : Activity> Context.startActivity() = startActivity(Intent(this, T::class.java))

inline fun <reified T : Any> Context.intentFor() = Intent(this, T::class.java)

fun Intent.clearTop(): Intent = addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
