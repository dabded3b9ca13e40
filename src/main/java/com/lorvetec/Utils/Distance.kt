/*
 * Pairs an integer position with a double value, both defaulting to zero.
 */
package com.lorvetec.Utils

data class Distance(
    val position: Int = 0,
    val value: Double = 0.0
){
}
