/*
 * Holds the text tags for one audio file: title, artist, album, track and disc numbers, year and
 * genre. A fixed genre list is included for choosing from. Being Serializable, a tag can be put
 * whole into an Intent extra or a Bundle.
 */
package tag;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The tags written into an audio file. Empty fields are left out of the file.
 */
public class AudioTag implements Serializable {

    // The first ID3v1 genres, in their numbered order.
    public static final List<String> predefinedGenres = Collections.unmodifiableList(Arrays.asList(
            "Blues", "Classic Rock", "Country", "Dance", "Disco", "Funk", "Grunge", "Hip-Hop",
            "Jazz", "Metal", "New Age", "Oldies", "Other", "Pop", "R&B", "Rap", "Reggae", "Rock",
            "Techno", "Industrial", "Alternative", "Ska", "Death Metal", "Pranks", "Soundtrack",
            "Euro-Techno", "Ambient", "Trip-Hop", "Vocal", "Jazz+Funk", "Fusion", "Trance",
            "Classical", "Instrumental", "Acid", "House", "Game", "Sound Clip", "Gospel", "Noise",
            "Alternative Rock", "Bass", "Soul", "Punk", "Space", "Meditative", "Instrumental Pop",
            "Instrumental Rock", "Ethnic", "Gothic", "Darkwave", "Techno-Industrial", "Electronic",
            "Pop-Folk", "Eurodance", "Dream", "Southern Rock", "Comedy", "Cult", "Gangsta",
            "Top 40", "Christian Rap", "Pop/Funk", "Jungle", "Native American", "Cabaret",
            "New Wave", "Psychedelic", "Rave", "Showtunes", "Trailer", "Lo-Fi", "Tribal",
            "Acid Punk", "Acid Jazz", "Polka", "Retro", "Musical", "Rock & Roll", "Hard Rock"));

    public String title;
    public String artist;
    public String album;
    /**
     * Track and disc numbers are kept as text and are not parsed or checked here.
     */
    public String trackNo;
    public String albumNo;
    public String year;
    /**
     * Free text, so it need not be one of predefinedGenres.
     */
    public String genre;
}
