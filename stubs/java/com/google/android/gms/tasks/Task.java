package com.google.android.gms.tasks;

/**
 * Plain stand-in for Play services' Task (Play services are not served here): the finished
 * result of a call, a value or an exception. The sign-in stand-in hands out finished tasks only,
 * so a listener added runs at once with what the task holds.
 */
public final class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    private Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /** A finished task: it failed with {@code exception} when that is not null, else holds {@code result}. */
    public static <TResult> Task<TResult> finished(TResult result, Exception exception) {
        return new Task<>(exception == null ? result : null, exception);
    }

    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        // Runs at once; Play services posts it to the main thread.
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
