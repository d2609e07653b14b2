/*
 * Audio file record that adds title and artist to the base file fields. It writes them to a Parcel
 * after the base fields and reads them back in the same order, and copy() duplicates them on top
 * of the base clone.
 */
package com.calvoto.videocompressorandconverter.outfolder.model;

import android.os.Parcel;

public class OutAudio extends OutFile {

    public String title;
    public String artist;

    public OutAudio() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(artist);
    }

    @Override
    public OutAudio copy() {
        // cloneAs creates an OutAudio through the public no-argument constructor and fills in the
        // base fields; only the two extra fields are copied here.
        OutAudio out = (OutAudio) super.cloneAs(getClass());
        out.artist = artist;
        out.title = title;
        return out;
    }

    public static final Creator<OutAudio> CREATOR = new Creator<OutAudio>() {
        @Override
        public OutAudio createFromParcel(Parcel source) {
            return new OutAudio(source);
        }

        @Override
        public OutAudio[] newArray(int size) {
            return new OutAudio[size];
        }
    };

    /**
     * The read order must mirror writeToParcel: base fields first, then title, then artist.
     */
    protected OutAudio(Parcel in) {
        super(in);
        title = in.readString();
        artist = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
