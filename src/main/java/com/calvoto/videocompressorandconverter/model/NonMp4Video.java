/*
 * Holds one video's file details in public fields and lets Android pass the object between
 * components as a Parcelable. writeToParcel and the Parcel constructor must stay in step, because
 * CREATOR rebuilds an object by reading values back in the exact order they were written.
 */
package com.calvoto.videocompressorandconverter.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NonMp4Video implements Parcelable {

    public String path;
    public long dateAdded;
    public String name;
    public long duration;
    public long size;
    public String mimeType;
    public String codec;
    public String thumbnail;
    public String resolution;

    public NonMp4Video() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these writes must match the reads in NonMp4Video(Parcel). Adding a field
        // means adding it at the same position in both places.
        dest.writeString(this.path);
        dest.writeLong(this.dateAdded);
        dest.writeString(this.name);
        dest.writeLong(this.duration);
        dest.writeLong(this.size);
        dest.writeString(this.mimeType);
        dest.writeString(this.codec);
        dest.writeString(this.thumbnail);
        dest.writeString(this.resolution);
    }

    protected NonMp4Video(Parcel in) {
        this.path = in.readString();
        this.dateAdded = in.readLong();
        this.name = in.readString();
        this.duration = in.readLong();
        this.size = in.readLong();
        this.mimeType = in.readString();
        this.codec = in.readString();
        this.thumbnail = in.readString();
        this.resolution = in.readString();
    }

    public static final Parcelable.Creator<NonMp4Video> CREATOR = new Parcelable.Creator<NonMp4Video>() {
        @Override
        public NonMp4Video createFromParcel(Parcel source) {
            return new NonMp4Video(source);
        }

        @Override
        public NonMp4Video[] newArray(int size) {
            return new NonMp4Video[size];
        }
    };
}
