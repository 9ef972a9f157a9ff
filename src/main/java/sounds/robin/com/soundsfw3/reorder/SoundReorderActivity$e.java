package sounds.robin.com.soundsfw3.reorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The reorder rows' loop listener: reordering only drags.
 */
final class SoundReorderActivity$e extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public static final SoundReorderActivity$e w = new SoundReorderActivity$e();

    SoundReorderActivity$e() {
        super(1);
    }

    @Override
    public final Unit invoke(Boolean active) {
        return Unit.INSTANCE;
    }
}
