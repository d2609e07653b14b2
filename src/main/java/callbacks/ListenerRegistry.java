/*
 * Defines registering listeners that receive a ValueSource through onValue.
 */
package callbacks;

public interface ListenerRegistry {
    void addListener(ValueListener listener);
    public interface ValueListener {
        void onValue(ValueSource valueSource);
    }
}
