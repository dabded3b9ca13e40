/*
 * Checks that SettingsActivity shows the default units and route mode, then stores and displays a
 * choice picked from each row's dialog. Form rows are found by their first visible text equal to
 * the row's title string.
 */
package com.lorvetec

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvetec.Models.LocalData
import com.lorvetec.Views.Activities.SettingsActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

/** The settings form: a picked value is stored in LocalData and shown in its row. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SettingsTest {
    @Test
    fun unitsAndRouteModeAreStored() {
        val a = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val form = a.findViewById<RecyclerView>(R.id.recyclerView)
        // Throws NoSuchElementException if no laid-out row has that title.
        fun row(title: Int) = (0 until form.childCount).map { form.getChildAt(it) }.first { TestSupport.texts(it).firstOrNull() == a.getString(title) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf(a.getString(R.string.units), "US"), TestSupport.texts(row(R.string.units)))
        assertEquals(listOf(a.getString(R.string.use_shortest), "Shortest"), TestSupport.texts(row(R.string.use_shortest)))

        // Item 0 of each dialog is the choice picked. The assertions show it turns metricUnits on
        // and useShortest off.
        for ((title, item) in listOf(R.string.units to 0, R.string.use_shortest to 0)) {
            row(title).performClick()
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
            // Idles 500 ms so the choice is stored and the row rebound before the next row is
            // clicked.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }
        assertEquals(true, LocalData.metricUnits)
        assertEquals(false, LocalData.useShortest)
        // The row is looked up again, so the text comes from the row as rebound after the choice.
        assertEquals("Metric", row(R.string.units).findViewById<TextView>(R.id.formElementValue).text.toString())
    }
}
