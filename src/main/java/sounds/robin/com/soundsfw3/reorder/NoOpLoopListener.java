/*
 * A shared loop-change listener that ignores whether looping was switched on or off and returns
 * Unit.
 */
package sounds.robin.com.soundsfw3.reorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The reorder rows' loop listener: reordering only drags.
 */
final class NoOpLoopListener extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final NoOpLoopListener INSTANCE = new NoOpLoopListener();

    NoOpLoopListener() {
        super(1);
    }

    @Override
    public final Unit invoke(Boolean active) {
        return Unit.INSTANCE;
    }
}
