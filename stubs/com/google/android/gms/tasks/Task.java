// Stand-in for Google Play services' task, already complete: a result or the exception it failed with.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final TResult result;
    private final Exception exception;

    public Task(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        if (exception != null) {
            // A plain RuntimeException here; Play services throws RuntimeExecutionException.
            throw new RuntimeException(exception);
        }
        return result;
    }
}
