// Stand-in for the map SDK's duration type (com.here.time.Duration), used for camera animations.
package com.here.time

class Duration private constructor(@JvmField val seconds: Long) {
    companion object {
        @JvmStatic fun ofSeconds(seconds: Long) = Duration(seconds)
    }
}
