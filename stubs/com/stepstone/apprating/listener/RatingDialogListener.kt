// Stand-in for material app rating (com.stepstone.apprating): the host activity's answer to the dialog's buttons.
package com.stepstone.apprating.listener

interface RatingDialogListener {
    fun onPositiveButtonClicked(rate: Int, comment: String)
    fun onNegativeButtonClicked()
    fun onNeutralButtonClicked()
}
