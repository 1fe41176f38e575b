// Stand-in for the iFlytek MSC speech SDK (native speech engine): speaks through the platform TextToSpeech engine.
package com.iflytek.cloud;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
    private final TextToSpeech tts;
    private final Map<String, String> params = new HashMap<>();
    private String lastText;
    private SynthesizerListener listener;

    private SpeechSynthesizer(Context context, InitListener init) {
        tts = new TextToSpeech(context.getApplicationContext(), status -> {
            if (init != null) init.onInit(status == TextToSpeech.SUCCESS ? 0 : 21001);
        });
        // onBufferProgress, onSpeakProgress and onEvent are never called, unlike iFlytek, which
        // reports progress through them.
        tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String id) { if (listener != null) listener.onSpeakBegin(); }

            @Override
            public void onDone(String id) { if (listener != null) listener.onCompleted(null); }

            @Override
            public void onError(String id) { if (listener != null) listener.onCompleted(new SpeechError(20999, "speech failed")); }
        });
    }

    public static SpeechSynthesizer createSynthesizer(Context context, InitListener listener) {
        return new SpeechSynthesizer(context, listener);
    }

    /** speed, pitch and volume are 0..100 with 50 as normal. */
    public boolean setParameter(String key, String value) {
        params.put(key, value);
        try {
            // Only speed and pitch reach the engine; volume and other keys are stored without
            // effect, unlike iFlytek, which applies them.
            if ("speed".equals(key)) tts.setSpeechRate(Integer.parseInt(value) / 50f);
            if ("pitch".equals(key)) tts.setPitch(Integer.parseInt(value) / 50f);
        } catch (NumberFormatException ignored) {
        }
        return true;
    }

    public int startSpeaking(String text, SynthesizerListener listener) {
        this.listener = listener;
        lastText = text;
        return tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "speech") == TextToSpeech.SUCCESS ? 0 : 20999;
    }

    public void stopSpeaking() { tts.stop(); }

    public void pauseSpeaking() {
        tts.stop();
        if (listener != null) listener.onSpeakPaused();
    }

    /** The platform engine cannot resume, so the text starts again. */
    public void resumeSpeaking() {
        if (lastText == null) return;
        if (listener != null) listener.onSpeakResumed();
        tts.speak(lastText, TextToSpeech.QUEUE_FLUSH, null, "speech");
    }

    public boolean isSpeaking() { return tts.isSpeaking(); }
    public boolean destroy() { tts.shutdown(); return true; }
}
