package sounds.robin.com.soundsfw3.reorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * The reorder rows' long click listener: reordering only drags.
 */
final class SoundReorderActivity$d extends Lambda<Unit> implements Function0<Unit> {
    public static final SoundReorderActivity$d w = new SoundReorderActivity$d();

    SoundReorderActivity$d() {
        super(0);
    }

    @Override
    public final Unit invoke() {
        return Unit.INSTANCE;
    }
}
