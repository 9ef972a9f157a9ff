/*
 * Lazy initialiser that builds the timeline strip's adapter on first use. The adapter gets the
 * captured context, a row layout for TimelineListItem and another for TimelineDivider, and an
 * empty starting list that setHistogramItems later fills through setItems.
 */
package sounds.robin.com.soundsfw3.create;

import android.content.Context;

import com.robinvanrodeman.seagull.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;

import adapter.SoundsAdapter;

import items.TimelineDivider;
import items.TimelineListItem;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

final class TimelineAdapterFactory extends Lambda<SoundsAdapter> implements Function0<SoundsAdapter> {
    final Context context;

    TimelineAdapterFactory(Context context) {
        super(0);
        this.context = context;
    }

    @Override // kotlin.Function0
    public final SoundsAdapter invoke() {
        return new SoundsAdapter(this.context, MapsKt.mapOf(TuplesKt.to(TimelineListItem.class, R.layout.view_progress_timeline_listitem), TuplesKt.to(TimelineDivider.class, R.layout.view_progress_timeline_listitem_divider)), new ArrayList());
    }
}
