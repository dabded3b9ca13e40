// Stand-in for Mobile Vision (com.google.android.gms.vision): there is no camera here, so the source
// opens none and no frame reaches the detector's processor unless a test hands it detections.
package com.google.android.gms.vision

import android.content.Context
import android.util.SparseArray
import android.view.SurfaceHolder

open class Detector<T> {
    /** The processor set last, to which a test hands detections as the camera would. */
    var lastProcessor: Processor<T>? = null

    fun setProcessor(processor: Processor<T>) { lastProcessor = processor }

    interface Processor<T> {
        fun release()
        fun receiveDetections(detections: Detections<T>)
    }

    class Detections<T>(val detectedItems: SparseArray<T>)
}

class CameraSource private constructor() {
    fun start(holder: SurfaceHolder) = this

    fun stop() {}

    fun release() {}

    class Builder(context: Context?, detector: Detector<*>?) {
        fun setRequestedPreviewSize(width: Int, height: Int) = this
        fun setAutoFocusEnabled(enabled: Boolean) = this
        fun build() = CameraSource()
    }
}
