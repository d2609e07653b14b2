package config;

/**
 * The language codes the app offers besides the device language, as MyApp.applyLocale reads
 * them: "zh-TW" and "pt-BR" keep their region, "zh-CN" is simplified Chinese.
 */
public final class CodecVersion {

    public static final String[] languages = {
            "ar", "bn-IN", "de", "en", "es", "fa", "fr", "hi", "it", "ja", "ko", "ms", "nl",
            "pl", "pt-BR", "ru", "th", "tr", "uk", "vi", "zh-CN", "zh-TW"
    };

    private CodecVersion() {
    }
}
