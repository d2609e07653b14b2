package ui;

public final class FileOpener {
}
