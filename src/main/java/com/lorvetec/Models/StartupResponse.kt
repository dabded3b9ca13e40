/*
 * Holds an optional id, url and timestamp, each nullable.
 */
package com.lorvetec.Models

data class StartupResponse(
    val id: String? = null,
    val url: String? = null,
    val timestamp: String? = null
)
