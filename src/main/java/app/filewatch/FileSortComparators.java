/*
 * Builds Comparator objects that order OutFile entries by last-modified time, file name, dateAdded
 * or size, each either ascending or descending. createComparator maps an integer sort type to one
 * comparator; every comparator casts its two arguments to OutFile and hands them to compareFiles.
 * Time, name and size come from the file at the entry's path when the comparison runs, so they
 * reflect the disk at sort time, while dateAdded is read from the entry itself.
 */
package app.filewatch;

import android.text.TextUtils;

import com.calvoto.videocompressorandconverter.outfolder.model.OutFile;

import java.io.File;
import java.util.Comparator;

public abstract class FileSortComparators
{
    /**
     * 1 gives oldest modified first. 2/3 give file name descending/ascending, 4/5 dateAdded
     * descending/ascending, and 6/7 size descending/ascending. Any other value, 0 included, gives
     * newest modified first.
     */
    public static Comparator createComparator(int comparatorType)
    {
        // The direction argument is 1 for descending and 0 for ascending: type 6 builds
        // SizeComparator(1), which compares the second size to the first, so a 900-byte file sorts
        // before a 100-byte one.
        switch (comparatorType) {
            case 1:
                return new LastModifiedComparator(0);
            case 2:
                return new NameComparator(1);
            case 3:
                return new NameComparator(0);
            case 4:
                return new DateComparator(1);
            case 5:
                return new DateComparator(0);
            case 6:
                return new SizeComparator(1);
            case 7:
                return new SizeComparator(0);
            default:
                return new LastModifiedComparator(1);
        }
    }
    
    
    private abstract static class OrderedComparator
    implements Comparator
    {
        /**
         * Only the value 1 reverses the order; entries that are null or lack a path are placed the
         * same way whatever the direction.
         */
        int direction;
        
        public OrderedComparator(int direction)
        {
            this.direction = direction;
        }
    }
    
    public static class LastModifiedComparator
    extends FileSortComparators.OrderedComparator
    {
        LastModifiedComparator(int direction)
        {
            super(direction);
        }
        
        @Override
        public int compare(Object object, Object object2)
		{
			// An element that is neither an OutFile nor null makes this cast throw
			// ClassCastException, so the collection being sorted must hold only OutFile entries.
			return compareFiles((OutFile) object, (OutFile) object2);
		}
		
        public int compareFiles(OutFile out1, OutFile out2)
        {
            if (out1 == out2) {
                return 0;
            }
            // An entry without a path goes before one with a path, and File.lastModified gives 0
            // for a missing file, so such files sort as the oldest.
            if (out1 != null && !TextUtils.isEmpty(out1.path)) {
                if (out2 != null && !TextUtils.isEmpty(out2.path)) {
                    File file1 = new File(out1.path);
                    File file2 = new File(out2.path);
                    return direction == 1 ? Long.compare(file2.lastModified(), file1.lastModified()) : Long.compare(file1.lastModified(), file2.lastModified());
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }

    }
    
    public static class NameComparator
    extends FileSortComparators.OrderedComparator
    {
        NameComparator(int direction)
        {
            super(direction);
        }
        
        @Override
        public int compare(Object object, Object object2)
		{
			return compareFiles((OutFile) object, (OutFile) object2);
		}
		
        public int compareFiles(OutFile out1, OutFile out2)
        {
			if (out1 == out2) {
                return 0;
            }
            // Orders by file name, using case-sensitive String.compareTo.
            if (out1 != null && out1.path != null) {
                if (out2 != null && out2.path != null) {
                    String name1 = new File(out1.path).getName(), name2 = new File(out2.path).getName();
                    // In ascending order "Ab.mp4" comes before "ab.mp4" because 'A' is 65 and 'a'
                    // is 97; an empty path passes the null check and yields an empty name, which
                    // ascending order puts first.
                    return (direction == 1) ? name2.compareTo(name1) : name1.compareTo(name2);
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
		}
    }
    
    public static class DateComparator
    extends FileSortComparators.OrderedComparator
    {
        public DateComparator(int direction)
        {
            super(direction);
        }
        
        @Override
        public int compare(Object object, Object object2)
		{
			return compareFiles((OutFile) object, (OutFile) object2);
		}
		
        public int compareFiles(OutFile out1, OutFile out2)
        {
            if (out1 == out2) {
                return 0;
            }
            if (out1 == null) {
                return -1;
            }
            if (out2 == null) {
                return 1;
            }
            // No file access happens here, so an entry whose path is null or empty still sorts by
            // its stored dateAdded.
            final long date1 = out1.dateAdded;
            final long date2 = out2.dateAdded;
            if (direction == 1) {
                return Long.compare(date2, date1);
			} else {
                return Long.compare(date1, date2);
            }
        }
    }
        
    public static class SizeComparator
    extends FileSortComparators.OrderedComparator
    {
        SizeComparator(int direction)
        {
            super(direction);
        }
        
        @Override
        public int compare(Object object, Object object2)
		{
			return compareFiles((OutFile) object, (OutFile) object2);
		}
		
        public int compareFiles(OutFile out1, OutFile out2)
        {
            if (out1 == out2) {
                return 0;
            }
            if (out1 != null && !TextUtils.isEmpty(out1.path)) {
                if (out2 != null && !TextUtils.isEmpty(out2.path)) {
                    final File file1 = new File(out1.path);
                    final File file2 = new File(out2.path);
                    // File.length gives 0 for a missing file, so such a file ties with empty
                    // files.
                    final long fileSize1 = file1.length();
                    final long fileSize2 = file2.length();
                    return direction == 1 ? Long.compare(fileSize2, fileSize1) : Long.compare(fileSize1, fileSize2);
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }
    }
}
