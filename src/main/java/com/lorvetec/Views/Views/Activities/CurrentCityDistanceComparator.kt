/*
 * Orders Distance objects from smallest to largest value by comparing their value fields with
 * compareValues.
 */
package com.lorvetec.Views.Views.Activities

import com.lorvetec.Utils.Distance
import kotlin.comparisons.compareValues

internal class CurrentCityDistanceComparator<T> : Comparator<Distance> {
    override fun compare(a: Distance, b: Distance) = compareValues(a.value, b.value)
}
