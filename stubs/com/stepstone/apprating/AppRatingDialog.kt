// Stand-in for material app rating (com.stepstone.apprating): a dialog with five stars, a note per
// rating and an optional comment; its buttons call the host activity's RatingDialogListener.
package com.stepstone.apprating

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import android.widget.TextView
import com.stepstone.apprating.listener.RatingDialogListener

class AppRatingDialog private constructor(private val activity: Activity, private val options: Builder) {

    /**
     * This stub builds and shows a plain AlertDialog on the spot, so the dialog is lost when the
     * activity is recreated; the library instead shows a DialogFragment, which the fragment
     * manager restores.
     */
    fun show() {
        val listener = activity as? RatingDialogListener
        val note = TextView(activity)
        val stars = RatingBar(activity).apply {
            numStars = 5
            stepSize = 1f
            setOnRatingBarChangeListener { _, rating, _ -> note.text = options.notes.getOrNull(rating.toInt() - 1) ?: "" }
            rating = options.defaultRating.toFloat()
        }
        val comment = EditText(activity).apply {
            hint = options.hint
            visibility = if (options.commentInputEnabled) View.VISIBLE else View.GONE
        }
        val content = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 24, 48, 0)
            addView(TextView(activity).apply { text = options.description })
            addView(stars, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            addView(note)
            addView(comment)
        }
        val dialog = AlertDialog.Builder(activity)
            .setTitle(options.title)
            .setView(content)
            .setPositiveButton(options.positive) { _, _ -> listener?.onPositiveButtonClicked(stars.rating.toInt(), comment.text.toString()) }
            .setNegativeButton(options.negative) { _, _ -> listener?.onNegativeButtonClicked() }
            .setNeutralButton(options.neutral) { _, _ -> listener?.onNeutralButtonClicked() }
            .setCancelable(options.cancelable)
            .create()
        dialog.setCanceledOnTouchOutside(options.canceledOnTouchOutside)
        options.windowAnimation?.let { dialog.window?.setWindowAnimations(it) }
        dialog.show()
    }

    class Builder {
        internal var positive = ""
        internal var negative = ""
        internal var neutral = ""
        internal var defaultRating = 0
        internal var notes = listOf<String>()
        internal var title = ""
        internal var description = ""
        internal var commentInputEnabled = true
        internal var hint = ""
        internal var windowAnimation: Int? = null
        internal var cancelable = true
        internal var canceledOnTouchOutside = true

        fun setPositiveButtonText(text: String) = apply { positive = text }
        fun setNegativeButtonText(text: String) = apply { negative = text }
        fun setNeutralButtonText(text: String) = apply { neutral = text }
        fun setDefaultRating(rating: Int) = apply { defaultRating = rating }
        fun setNoteDescriptions(descriptions: List<String>) = apply { notes = descriptions }
        fun setTitle(text: String) = apply { title = text }
        fun setDescription(text: String) = apply { description = text }
        fun setCommentInputEnabled(enabled: Boolean) = apply { commentInputEnabled = enabled }
        fun setHint(text: String) = apply { hint = text }
        fun setWindowAnimation(style: Int) = apply { windowAnimation = style }
        fun setCancelable(value: Boolean) = apply { cancelable = value }
        fun setCanceledOnTouchOutside(value: Boolean) = apply { canceledOnTouchOutside = value }

        fun create(activity: Activity) = AppRatingDialog(activity, this)
    }
}
