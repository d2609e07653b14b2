package utils;

public final class BuildFlags {

    private BuildFlags() {
    }
}
