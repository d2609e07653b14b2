/*
 * Parcelable record of one output file's path, type, size and timestamps. writeToParcel and the
 * Parcel constructor form a matched pair, and subclasses append their own fields after the base
 * ones. cloneAs builds an instance of a given subclass by reflection and copies the base fields,
 * which subclass copy() methods build on.
 */
package com.calvoto.videocompressorandconverter.outfolder.model;

import android.os.Parcel;
import android.os.Parcelable;

public class OutFile implements Parcelable {

    public long dateModified;
    public long dateAdded;
    public String path;
    public String extension;
    public String mimeType;
    public long size;

    public OutFile() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in the order path, dateAdded, mimeType, size, dateModified,
        // extension; the Parcel constructor reads them in exactly this order, so changing one side
        // requires changing the other.
        dest.writeString(path);
        dest.writeLong(dateAdded);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeLong(dateModified);
        dest.writeString(extension);
    }

    /**
     * clazz needs an accessible no-argument constructor; reflection failures are rethrown as
     * unchecked RuntimeException, so callers do not handle checked exceptions.
     */
    protected OutFile cloneAs(Class clazz) {
        try {
            OutFile out = (OutFile) clazz.newInstance();
            out.dateModified = dateModified;
            out.dateAdded = dateAdded;
            out.path = path;
            out.extension = extension;
            out.mimeType = mimeType;
            out.size = size;
            return out;
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The base version returns null; OutAudio and OutVideo override it to return a full copy.
     */
    public OutFile copy() {
        return null;
    }

    public static final Parcelable.Creator<OutFile> CREATOR = new Parcelable.Creator<OutFile>() {
        @Override
        public OutFile createFromParcel(Parcel source) {
            return new OutFile(source);
        }

        @Override
        public OutFile[] newArray(int size) {
            return new OutFile[size];
        }
    };

    /**
     * Each read matches a write in writeToParcel; a subclass calls this first and then reads its
     * own fields.
     */
    protected OutFile(Parcel in) {
        this.path = in.readString();
        this.dateAdded = in.readLong();
        this.mimeType = in.readString();
        this.size = in.readLong();
        this.dateModified = in.readLong();
        this.extension = in.readString();
    }

}
