package c.d.b.b.d.n;

import c.d.b.b.d.m.f;
import c.d.b.b.l.h;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

/** Stand-in for Play services' PendingResultUtil status listener (minified): completes a task from a pending result. */
public class j0 implements f {
    private final BasePendingResult<?> pendingResult;
    private final h<Void> source;
    private final k0 resultConverter;
    private final s.b_2 statusConverter;

    public j0(BasePendingResult<?> pendingResult, h<Void> source, k0 resultConverter, s.b_2 statusConverter) {
        this.pendingResult = pendingResult;
        this.source = source;
        this.resultConverter = resultConverter;
        this.statusConverter = statusConverter;
    }

    @Override
    public void a(Status status) {
        if (status.b()) {
            source.b(resultConverter.a(pendingResult.b()));
        } else {
            source.a(statusConverter.a(status));
        }
    }
}
