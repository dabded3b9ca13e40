// Stand-in for the map SDK (com.here.sdk.core.engine): the shared engine, its options and build information.
package com.here.sdk.core.engine

import android.content.Context

/** No key is checked: the stand-in talks to no service. */
class AuthenticationMode private constructor(@JvmField val accessKeyId: String, @JvmField val accessKeySecret: String) {
    companion object {
        @JvmStatic fun withKeySecret(accessKeyId: String, accessKeySecret: String) = AuthenticationMode(accessKeyId, accessKeySecret)
    }
}

class SDKOptions(@JvmField val authenticationMode: AuthenticationMode)

class SDKNativeEngine private constructor(@JvmField val context: Context, @JvmField val options: SDKOptions) {
    companion object {
        private var shared: SDKNativeEngine? = null
        @JvmStatic fun makeSharedInstance(context: Context, options: SDKOptions) {
            shared = SDKNativeEngine(context.applicationContext ?: context, options)
        }
        @JvmStatic fun getSharedInstance(): SDKNativeEngine? = shared
    }
}

class SDKVersion(@JvmField val versionName: String)

object SDKBuildInformation {
    /**
     * A fixed name here, where the map SDK reports its own build's version.
     */
    @JvmStatic fun sdkVersion() = SDKVersion("4.0-stand-in")
}
