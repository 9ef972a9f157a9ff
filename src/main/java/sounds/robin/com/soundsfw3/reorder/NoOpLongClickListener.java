package sounds.robin.com.soundsfw3.reorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The reorder rows' long click listener: reordering only drags.
 */
final class NoOpLongClickListener extends Lambda<Unit> implements Function0<Unit> {
    public static final NoOpLongClickListener INSTANCE = new NoOpLongClickListener();

    NoOpLongClickListener() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
