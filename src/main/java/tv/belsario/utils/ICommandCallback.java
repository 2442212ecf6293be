package tv.belsario.utils;

/**
 * Receives the one answer of an asynchronous command.
 */
public interface ICommandCallback<T> {
    void onSuccess(T result);

    /**
     * The failure answer, given in place of onSuccess and carrying the error.
     */
    void onFailure(BelsarioError error);
}
