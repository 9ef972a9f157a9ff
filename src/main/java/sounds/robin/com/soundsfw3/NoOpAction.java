/*
 * A shared Kotlin function that takes no arguments, does nothing and returns Unit, for callers
 * that need an action but have none to run.
 */
package sounds.robin.com.soundsfw3;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * An action that does nothing.
 */
public final class NoOpAction extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpAction INSTANCE = new NoOpAction();

    private NoOpAction() {
        // Arity 0, as Lambda records it.
        super(0);
    }

    @Override
    public Unit invoke() {
        return Unit.INSTANCE;
    }
}
