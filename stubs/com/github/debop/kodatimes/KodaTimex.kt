// Stand-in for koda-time (com.github.debop.kodatimes): the current time as a joda-time DateTime.
package com.github.debop.kodatimes

import org.joda.time.DateTime

object KodaTimex {
    fun now(): DateTime = DateTime.now()
}
