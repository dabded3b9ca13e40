// Stand-in for the map SDK (com.here.sdk.gestures): the tap and pan listeners a map view holds.
package com.here.sdk.gestures

import com.here.sdk.core.Point2D

enum class GestureState { BEGIN, UPDATE, END }

fun interface TapListener { fun onTap(origin: Point2D) }

fun interface PanListener { fun onPan(state: GestureState, origin: Point2D, translation: Point2D, velocity: Double) }

/** Callers use both the property and the setter form. */
class Gestures {
    @set:JvmName("putTapListener") var tapListener: TapListener? = null
    @set:JvmName("putPanListener") var panListener: PanListener? = null
    fun setTapListener(listener: TapListener?) { tapListener = listener }
    fun setPanListener(listener: PanListener?) { panListener = listener }
}
