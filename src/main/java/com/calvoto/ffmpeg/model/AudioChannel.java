package com.calvoto.ffmpeg.model;

/**
 * Channel layout of an audio stream as ffmpeg names it.
 */
public enum AudioChannel {
    MONO,
    STEREO;

    /**
     * "stereo" (any case) gives STEREO; anything else MONO.
     */
    public static AudioChannel parse(String name) {
        return "stereo".equalsIgnoreCase(name == null ? null : name.trim()) ? STEREO : MONO;
    }
}
