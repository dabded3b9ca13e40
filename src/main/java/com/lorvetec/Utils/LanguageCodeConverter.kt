package com.lorvetec.Utils

import com.here.sdk.core.LanguageCode
import java.util.Locale

/**
 * Converts between the map SDK's voice languages and Locale; a LanguageCode's name is the language
 * and the country, e.g. EN_US for en-US.
 */
object LanguageCodeConverter {
    @JvmStatic
    fun getLocale(languageCode: LanguageCode): Locale {
        val parts = languageCode.name.split("_")
        return Locale(parts[0].lowercase(), parts[1])
    }

    /**
     * A locale with no matching code gives EN_US.
     */
    @JvmStatic
    fun getLanguageCode(locale: Locale): LanguageCode {
        val name = (locale.language + "_" + locale.country).uppercase()
        return LanguageCode.values().firstOrNull { it.name == name } ?: LanguageCode.EN_US
    }
}
