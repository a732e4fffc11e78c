package core.util;

/**
 * A callback that a sender (a user, a section, the app's core) notifies of its messages.
 */
public interface Observer<S, M, O> {

    /**
     * The interface is generic over sender, message and payload types, and each sender fixes all
     * three.
     */
    void onEvent(S sender, M message, O object);
}
