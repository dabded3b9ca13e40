// Stand-in for the map SDK (com.here.sdk.animation): easing of camera animations (applied at once here).
package com.here.sdk.animation

enum class EasingFunction { LINEAR }
class Easing(@JvmField val function: EasingFunction)
