/*
 * Orders elements ascending by Distance value; every element must be a Distance.
 */
package com.lorvetec.Views.Views.Activities

import com.lorvetec.Utils.Distance

class SearchActivityFilterByCurrentCityCompareBy<T> : Comparator<T> {
    override fun compare(a: T, b: T) = compareValues((a as Distance).value, (b as Distance).value)
}
