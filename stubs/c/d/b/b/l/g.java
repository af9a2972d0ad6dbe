package c.d.b.b.l;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for Play services' Task (minified): completes once, with a result or an exception. */
public class g<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<c_2<T>> listeners = new ArrayList<>();

    /** getResult: the result, or the exception if it is of the given class. */
    public <X extends Throwable> T a(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(exception)) {
            throw exceptionType.cast(exception);
        }
        if (exception != null) {
            throw new RuntimeException(exception);
        }
        return result;
    }

    /** addOnCompleteListener: called at once if the task is complete. */
    public void a(c_2<T> listener) {
        if (complete) {
            listener.a(this);
        } else {
            listeners.add(listener);
        }
    }

    /** setResult. */
    public void b(T value) {
        result = value;
        finish();
    }

    /** setException. */
    public void a(Exception e) {
        exception = e;
        finish();
    }

    private void finish() {
        complete = true;
        for (c_2<T> listener : listeners) {
            listener.a(this);
        }
        listeners.clear();
    }
}
