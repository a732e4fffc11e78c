package common.toolbox.rx;

/** A value that may be missing, for streams, which carry no nulls. */
public class ValueHolder<T> {

    private final T value;

    /**
     * value may be null; the stream carries the holder, never the bare value.
     */
    public ValueHolder(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public T get() {
        return value;
    }
}
