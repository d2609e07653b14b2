package common;

/**
 * Anything that goes by a name, such as the codec presets.
 */
public interface Named {
    String getName();
}
