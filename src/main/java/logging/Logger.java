package logging;

public final class Logger {

    private Logger() {
    }
}
