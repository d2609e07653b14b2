/*
 * Stores the file fields of a media item and moves them through a Parcel. The Parcel constructor
 * reads the six values in exactly the order writeToParcel writes them. A subclass that calls super
 * in both places must keep its own reads and writes after these, in one matching order.
 */
package com.calvoto.ffmpeg.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The file part of a media item: path, display name, format, container, extension and size.
 * Subclasses write their own fields after these.
 */
public abstract class FFmpegMedia implements Parcelable {

    private String path;
    private String name;
    private String format;
    private String container;
    private String extension;
    private long size;

    public FFmpegMedia() {
    }

    /**
     * The reading order must match writeToParcel field for field. Changing one without the other
     * makes every later value come from the wrong slot.
     */
    protected FFmpegMedia(Parcel in) {
        this.path = in.readString();
        this.name = in.readString();
        this.format = in.readString();
        this.container = in.readString();
        this.extension = in.readString();
        this.size = in.readLong();
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.path);
        dest.writeString(this.name);
        dest.writeString(this.format);
        dest.writeString(this.container);
        dest.writeString(this.extension);
        dest.writeLong(this.size);
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public void setContainer(String container) {
        this.container = container;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
