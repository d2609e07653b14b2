package com.calvoto.ffmpeg.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One queued ffmpeg run: its command, output file, state and progress. Times are in milliseconds.
 * It travels between screens and ConvertService as JSON (toJson / fromJson).
 */
public class FFmpegProcess {

    public enum Status {
        PENDING,
        RUNNING,
        SUCCESS,
        CANCEL,
        FAIL,
        NO_LEFT_SPACE_ERROR,
        DELETED
    }

    public String id;
    public Status status = Status.PENDING;
    public String outputPath;
    public Command command;
    /**
     * Elapsed time of the output, in ms.
     */
    public int progress;
    public int duration;
    /**
     * The operation type: 1 compress, 2 convert to MP4, 3 cut, 4 to audio.
     */
    public int mediaType;
    public String callUuid;
    public boolean embedCover;
    public String details;
    public String extras;

    public FFmpegProcess() {
    }

    /**
     * A snapshot: later changes to either object, its command included, leave the other alone.
     */
    public static FFmpegProcess copy(FFmpegProcess p) {
        FFmpegProcess c = new FFmpegProcess();
        c.id = p.id;
        c.status = p.status;
        c.outputPath = p.outputPath;
        c.command = p.command == null ? null : Command.Builder.from(p.command).build();
        c.progress = p.progress;
        c.duration = p.duration;
        c.mediaType = p.mediaType;
        c.callUuid = p.callUuid;
        c.embedCover = p.embedCover;
        c.details = p.details;
        c.extras = p.extras;
        return c;
    }

    /**
     * The path after each "-i" of the command, in order.
     */
    public List<String> getInputs() {
        List<String> inputs = new ArrayList<>();
        if (command == null) {
            return inputs;
        }
        List<String> args = command.getArgs();
        for (int i = 0; i < args.size() - 1; i++) {
            if ("-i".equals(args.get(i))) {
                inputs.add(args.get(i + 1));
            }
        }
        return inputs;
    }

    /**
     * Returns null if a value cannot be written.
     */
    public JSONObject toJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("id", id);
            json.put("status", status == null ? null : status.name());
            json.put("outputPath", outputPath);
            if (command != null) {
                json.put("command", new JSONArray(command.getArgs()));
            }
            json.put("progress", progress);
            json.put("duration", duration);
            json.put("mediaType", mediaType);
            json.put("callUuid", callUuid);
            json.put("embedCover", embedCover);
            json.put("details", details);
            json.put("extras", extras);
            return json;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Null for a null object; missing values keep their defaults.
     */
    public static FFmpegProcess fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        FFmpegProcess p = new FFmpegProcess();
        p.id = json.optString("id", null);
        String status = json.optString("status", null);
        if (status != null) {
            try {
                p.status = Status.valueOf(status);
            } catch (IllegalArgumentException ignored) {
                // keeps PENDING
            }
        }
        p.outputPath = json.optString("outputPath", null);
        JSONArray args = json.optJSONArray("command");
        if (args != null) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < args.length(); i++) {
                list.add(args.optString(i));
            }
            p.command = Command.Builder.fromArgs(list).build();
        }
        p.progress = json.optInt("progress");
        p.duration = json.optInt("duration");
        p.mediaType = json.optInt("mediaType");
        p.callUuid = json.optString("callUuid", null);
        p.embedCover = json.optBoolean("embedCover");
        p.details = json.optString("details", null);
        p.extras = json.optString("extras", null);
        return p;
    }
}
