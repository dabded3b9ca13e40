/*
 * Wraps Android TextToSpeech to speak messages aloud in a chosen locale. The engine starts
 * asynchronously, and its init callback applies the remembered locale, or the device default, then
 * forwards the status to the caller's listener, even on failure.
 */
package com.lorvetec.Utils;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.Voice;

import java.util.Locale;
import java.util.Set;

public class VoiceAssistant {
    private final static String TAG = "com.lorvetec.Utils.VoiceAssistant";

    private TextToSpeech textToSpeech;
    private String utteranceId;
    private int messageId;
    /**
     * Set by setLanguage even before the engine is ready, so a language chosen early is applied
     * again when initialization completes.
     */
    private Locale locale = null;

    public VoiceAssistant(Context context,
                          final TextToSpeech.OnInitListener locationAndLanguageCallback) {

        textToSpeech = new TextToSpeech(context.getApplicationContext(),
                status -> {
                    if (status == TextToSpeech.ERROR) {
                        android.util.Log.d(TAG, "ERROR: Initialization of Android's TextToSpeech failed.");
                    }
                    if (locale == null) {
                        locale = Locale.getDefault();
                    }
                    setLanguage(locale);
                    locationAndLanguageCallback.onInit(status);
                });

    }

    public boolean isLanguageAvailable(Locale locale) {
        // Only an exact LANG_AVAILABLE counts; matches of country or variant return false.
        return textToSpeech.isLanguageAvailable(locale) == TextToSpeech.LANG_AVAILABLE;
    }

    public boolean setLanguage(Locale locale) {
        // Stored even when the engine reports the locale unavailable.
        this.locale = locale;
        return textToSpeech.setLanguage(locale) == TextToSpeech.LANG_AVAILABLE;
    }

    public Set<Voice> getVoices() {
        return textToSpeech.getVoices();
    }

    public boolean setVoice(Voice voice) {
        return textToSpeech.setVoice(voice) == TextToSpeech.SUCCESS;
    }

    public void speak(String text) {
        android.util.Log.d(TAG, "Voice message: " + text);
        // Ids run TAG plus 0, 1, 2 in call order, unique for the life of this object.
        utteranceId = TAG + messageId++;
        int result = textToSpeech.speak(
                // The string of text to be spoken.
                text,
                // TextToSpeech.QUEUE_FLUSH = Stop  TextToSpeech engine immediately and start playing speech.
                TextToSpeech.QUEUE_FLUSH,
                // Bundle of parameters: null = No parameters.
                null,
                // Unique identifier: utterance id.
                utteranceId);
        // Only the result of queueing is checked here, not later playback.
        if (result == TextToSpeech.ERROR) {
            android.util.Log.e(TAG,
                    "Error when speaking using Android's TextToSpeech: " + result);
        }
    }
}
