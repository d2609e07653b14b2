package com.calvoto.ffmpeg.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The arguments of one ffmpeg run, without the binary (FFmpegManager puts it first). The output
 * path is always the last argument.
 */
public class Command {

    private final List<String> args;

    private Command(List<String> args) {
        this.args = args;
    }

    /**
     * The live list: FFmpegManager and ConvertService change it in place.
     */
    public List<String> getArgs() {
        return args;
    }

    public static class Builder {

        private final List<String> args = new ArrayList<>();

        public Builder() {
        }

        public static Builder from(Command command) {
            return fromArgs(command.getArgs());
        }

        public static Builder fromArgs(List<String> args) {
            Builder builder = new Builder();
            builder.args.addAll(args);
            return builder;
        }

        /**
         * Starts over with no arguments.
         */
        public Builder init() {
            args.clear();
            return this;
        }

        /**
         * The options that come before the output; the same builder.
         */
        public Builder inputOptions() {
            return this;
        }

        public Builder add(String... values) {
            args.addAll(Arrays.asList(values));
            return this;
        }

        public Builder remove(int index) {
            args.remove(index);
            return this;
        }

        public int size() {
            return args.size();
        }

        public Builder addArgument(String key, String value) {
            return add(key, value);
        }

        public Builder addOption(String key, String value) {
            return add(key, value);
        }

        public Builder addFlag(String flag) {
            return add(flag);
        }

        /**
         * Adds the output path as the last argument; with overwrite, "-y" goes before it.
         */
        public Builder setOutput(String path, boolean overwrite) {
            if (overwrite) {
                addFlag("-y");
            }
            return add(path);
        }

        public Command build() {
            return new Command(new ArrayList<>(args));
        }
    }
}
