/*
 * Subclasses implement both: onSuccess takes the result of type T, and onError takes whatever
 * stopped the work.
 */
package data;

/**
 * Answer of an asynchronous StationRepository call. The repository calls exactly one of the two
 * methods, on the main thread, and never before the call that asked for it has returned.
 */
public abstract class ResultCallback<T> {

    public abstract void onSuccess(T result);

    public abstract void onError(Throwable error);
}
