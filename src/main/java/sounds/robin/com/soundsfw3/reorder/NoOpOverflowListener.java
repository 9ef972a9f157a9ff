package sounds.robin.com.soundsfw3.reorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The reorder rows' overflow listener: reordering only drags.
 */
final class NoOpOverflowListener extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpOverflowListener INSTANCE = new NoOpOverflowListener();

    NoOpOverflowListener() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
