package utils;

public final class BuildFlags {

    /** Settings picks the output folder with the folder chooser, not from a list of volumes. */
    public static final boolean useStorageVolumes = false;

    /** Locale.forLanguageTag is there (API 21+). */
    public static final boolean isModern = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;

    /** READ_MEDIA_VIDEO/AUDIO/IMAGES replace READ_EXTERNAL_STORAGE (API 33+). */
    public static final boolean atLeastApi33 = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU;

    /** WRITE_EXTERNAL_STORAGE is still needed to write shared storage (below API 29). */
    public static final boolean needsLegacyStorage = android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.Q;

    /** MANAGE_EXTERNAL_STORAGE exists (API 30+). */
    public static final boolean supportsAllFilesAccess = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R;

    /** WindowManager.getCurrentWindowMetrics exists (API 30+). */
    public static final boolean isAtLeastR = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R;

    /** A light status bar can be drawn (API 23+). */
    public static final boolean edgeToEdge = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;

    /** Buttons take a state list animator, which carries their elevation (API 21+). */
    public static final boolean noButtonElevation = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP;

    /** java.nio.file.Files is there (API 26+). */
    public static final boolean supportsNioFiles = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;

    /** The media store is told of each new output file. */
    public static final boolean skipMediaStoreInsert = false;

    /** All outputs go under the one output folder that Settings chooses, not per media type. */
    public static final boolean separateTypeFolders = false;

    /** The output folder chosen in Settings is used, not the default one. */
    public static final boolean useDefaultOutputFolder = false;

    /** The media store files the rare audio formats (dts, wv, w64, voc, tta, caf) under documents. */
    public static final boolean fullFormatSupport = false;

    /** Apps write shared storage through the media store only (API 29+). */
    public static final boolean scopedStorage = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;

    /** PendingIntent.FLAG_IMMUTABLE exists (API 23+). */
    public static final boolean immutableIntents = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;

    /** Notifications are posted to channels (API 26+). */
    public static final boolean channelsSupported = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;

    /** The media store is queried on its "external" volume name (API 29+). */
    public static final boolean isQOrLater = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q;

    /** Video previews try ijkplayer first, not the system player. */
    public static final boolean preferSystemPlayer = false;

    /** The music player tries the system player before ijkplayer. */
    public static final boolean USE_ANDROID_PLAYER = true;

    /** The music player opens the file's media store Uri, not a file Uri, when there is one. */
    public static final boolean USE_FILE_URI = false;

    /** 3GP files count as audio for ringtones. */
    public static final boolean legacyAudioCheck = false;

    private BuildFlags() {
    }
}
