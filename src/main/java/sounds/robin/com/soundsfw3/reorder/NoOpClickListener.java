/*
 * A shared one-argument listener for sound rows that ignores the clicked SoundsListitemView and
 * returns Unit.
 */
package sounds.robin.com.soundsfw3.reorder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import sounds.robin.com.soundsfw3.views.SoundsListitemView;

/**
 * The reorder rows' click listener: reordering only drags.
 */
final class NoOpClickListener extends Lambda<Unit> implements Function1<SoundsListitemView, Unit> {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    NoOpClickListener() {
        // Arity 1: the clicked row view.
        super(1);
    }

    @Override
    public final Unit invoke(SoundsListitemView view) {
        return Unit.INSTANCE;
    }
}
