package options;

import java.util.List;

/**
 * The languages offered in settings as two parallel lists: display name i belongs to code i.
 */
public class LanguageChoices {

    private final List<String> displayNames;
    private final List<String> codes;

    public LanguageChoices(List<String> displayNames, List<String> codes) {
        this.displayNames = displayNames;
        this.codes = codes;
    }

    public List<String> getDisplayNames() {
        return displayNames;
    }

    public List<String> getCodes() {
        return codes;
    }
}
