package base;

public abstract class BaseListAdapter {
}
