/*
 * Video file record that adds title, artist and resolution to the base file fields. It writes them
 * to a Parcel after the base fields and reads them back in the same order, and copy() duplicates
 * them on top of the reflective base clone.
 */
package com.calvoto.videocompressorandconverter.outfolder.model;

import android.os.Parcel;

public class OutVideo extends OutFile {
    public String title;
    public String artist;
    public String resolution;

    public OutVideo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(artist);
        dest.writeString(resolution);
    }

    @Override
    public OutVideo copy() {
        // cloneAs creates an OutVideo through the public no-argument constructor and copies the
        // base fields; the three video fields are copied after it.
        OutVideo out = (OutVideo) super.cloneAs(getClass());
        out.artist = artist;
        out.title = title;
        out.resolution = resolution;
        return out;
    }

    public static final Creator<OutVideo> CREATOR = new Creator<OutVideo>() {
        @Override
        public OutVideo createFromParcel(Parcel source) {
            return new OutVideo(source);
        }

        @Override
        public OutVideo[] newArray(int size) {
            return new OutVideo[size];
        }
    };

    /**
     * The read order must mirror writeToParcel: base fields, then title, artist and resolution.
     */
    protected OutVideo(Parcel in) {
        super(in);
        title = in.readString();
        artist = in.readString();
        resolution = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
