// Stand-in for the map SDK (com.here.sdk.core.errors): thrown when an engine is made before the shared engine exists.
package com.here.sdk.core.errors

class InstantiationErrorException(message: String) : Exception(message)
