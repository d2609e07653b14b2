/*
 * Finds a codec preset from a name or container hint. findCodec first reduces the hint to an
 * encoder name, then scans the shared encoders list twice, ignoring case: once for an equal alias
 * and once for an alias that contains it. The first hit has its name overwritten with the
 * normalized term and is returned; null, blank and unmatched hints give null. The presets live in
 * a static list, so a lookup changes the name that every later holder of that preset sees.
 */
package app.codec;

import app.codec.presets.Ac3Codec;
import app.codec.presets.AacCodec;
import app.codec.presets.AmrCodec;
import app.codec.presets.AmrWbCodec;
import app.codec.presets.AuPcmCodec;
import app.codec.presets.CafCodec;
import app.codec.presets.DtsCodec;
import app.codec.presets.GsmCodec;
import app.codec.presets.M4aCodec;
import app.codec.presets.M4rCodec;
import app.codec.presets.Mp2Codec;
import app.codec.presets.Mp3Codec;
import app.codec.presets.OgaCodec;
import app.codec.presets.OpusCodec;
import app.codec.presets.RealAudioCodec;
import app.codec.presets.SpeexCodec;
import app.codec.presets.ThreeGpCodec;
import app.codec.presets.TtaCodec;
import app.codec.presets.VocCodec;
import app.codec.presets.VorbisCodec;
import app.codec.presets.W64Codec;
import app.codec.presets.WavPackCodec;
import app.codec.presets.WmaCodec;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import formats.AlacCodec;
import formats.FlacCodec;
import formats.WavCodec;

public abstract class CodecResolver {

    /**
     * List order is search order, so the earliest preset with a matching alias wins each pass.
     * Copying into an ArrayList makes the list growable, unlike the fixed-size Arrays.asList view.
     */
    public static final List encoders = new ArrayList<>(Arrays.asList(
            new CodecBase[] {
                    new AacCodec(),
                    new M4aCodec(),
                    new Mp3Codec(),
                    new WmaCodec(),
                    new OpusCodec(),
                    new AmrCodec(),
                    new ThreeGpCodec(),
                    new AmrWbCodec(),
                    new VorbisCodec(),
                    new OgaCodec(),
                    new FlacCodec(),
                    new AlacCodec(),
                    new Ac3Codec(),
                    new Mp2Codec(),
                    new WavCodec(),
                    new M4rCodec(),
                    new GsmCodec(),
                    new AuPcmCodec(),
                    new CafCodec(),
                    new WavPackCodec(),
                    new DtsCodec(),
                    new SpeexCodec(),
                    new W64Codec(),
                    new VocCodec(),
                    new RealAudioCodec(),
                    new TtaCodec()
            }));

    // Maps a codec or container hint to the encoder name used for lookup.
    private static String normalizeCodecName(String name) {
        if (android.text.TextUtils.isEmpty(name)) {
            return "";
        }
        // ROOT locale keeps case folding independent of the device language; trimming lets " MP3 "
        // reach the rules below as "mp3".
        String lower = name.toLowerCase(java.util.Locale.ROOT).trim();
        // pcm_ names are returned as they are and skip every substring rule below.
        if (lower.startsWith("pcm_")) {
            return lower;
        }
        // Rules run top to bottom and the first hit wins; for example, "audio/mp4" becomes "aac".
        if (lower.contains("aac") || lower.contains("mp4") || lower.contains("m4a")) {
            return "aac";
        }
        if (lower.contains("mp3")) {
            return "libmp3lame";
        }
        if (lower.contains("ogg") || lower.contains("vorbis")) {
            return "libvorbis";
        }
        // Tested before the plain amr rule because "amr_wb" also contains "amr": "AMR_WB"
        // lowercases to "amr_wb" and returns "amr_wb", while swapping the two rules would turn it
        // into "amr_nb".
        if (lower.contains("amrwb") || lower.contains("amr_wb") || lower.contains("amrwbenc")) {
            return "amr_wb";
        }
        if (lower.contains("amr")) {
            return "amr_nb";
        }
        if (lower.contains("flac")) {
            return "flac";
        }
        // Any "wmav" substring maps to "wmav2", so "wmav1" also becomes "wmav2".
        if (lower.contains("wmav")) {
            return "wmav2";
        }
        if (lower.contains("opus")) {
            return "libopus";
        }
        // Unmatched hints come back lowercased and trimmed, so " Speex " is searched as "speex".
        return lower;
    }

    public static CodecBase findCodec(String searchName) {
        if (searchName == null) {
            return null;
        }
        searchName = normalizeCodecName(searchName);
        // Whitespace-only input arrives here as "" after trimming; without this check the contains
        // pass would return the first preset, because every string contains "".
        if (TextUtils.isEmpty(searchName)) {
            return null;
        }
        // Exact name matches win over partial ones.
        for (final CodecBase codec : (List<CodecBase>) encoders) {
            final List<String> all = (List<String>) codec.getCodecNames();
            for (final String alias : all) {
                // searchName is already lowercase from normalizeCodecName, so only the alias's
                // case can differ.
                if (alias.toLowerCase(Locale.ROOT).equals(searchName.toLowerCase(Locale.ROOT))) {
                    // Mutates the shared preset: later getName calls return the normalized term,
                    // for example "libmp3lame" for a hint of "mp3".
                    codec.setName(searchName);
                    return codec;
                }
            }
        }
        // Reached only when no alias matched exactly; a term such as "wav" now hits the first
        // preset, in list order, whose encoder or format name contains it.
        for (final CodecBase codec : (List<CodecBase>) encoders) {
            final List<String> all = (List<String>) codec.getCodecNames();
            for (final String alias : all) {
                if (alias.toLowerCase(Locale.ROOT).contains(searchName.toLowerCase(Locale.ROOT))) {
                    codec.setName(searchName);
                    return codec;
                }
            }
        }
        // Neither pass matched, so callers get null rather than a default preset.
        return null;
    }
}
