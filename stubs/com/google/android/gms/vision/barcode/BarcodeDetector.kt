// Stand-in for Mobile Vision barcodes (com.google.android.gms.vision.barcode): the detector and the
// barcode it reports.
package com.google.android.gms.vision.barcode

import android.content.Context
import com.google.android.gms.vision.Detector

class Barcode(@JvmField val displayValue: String) {
    companion object {
        const val ALL_FORMATS = 0
    }
}

class BarcodeDetector private constructor() : Detector<Barcode>() {
    class Builder(context: Context?) {
        fun setBarcodeFormats(formats: Int) = this
        fun build() = BarcodeDetector()
    }
}
