/*
 * Lazy initialiser that builds the timeline strip's adapter on first use. The adapter gets the
 * captured context, a row layout for TimelineListItem and another for TimelineDivider, and an
 * empty starting list that setHistogramItems later fills through setItems.
 */
package sounds.robin.com.soundsfw3.create;

import android.content.Context;

import com.robinvanrodeman.seagull.R;

import cc.Function0;

import dc.Lambda;

import java.util.ArrayList;

import jb.SoundsAdapter;

import nd.TimelineDivider;
import nd.TimelineListItem;

import pb.TuplesKt;

import qb.MapsKt;

final class TimelineAdapterFactory extends Lambda implements Function0<SoundsAdapter> {
    final Context context;

    TimelineAdapterFactory(Context context) {
        super(0);
        this.context = context;
    }

    @Override // cc.Function0
    public final SoundsAdapter invoke() {
        return new SoundsAdapter(this.context, MapsKt.i(TuplesKt.to(TimelineListItem.class, R.layout.view_progress_timeline_listitem), TuplesKt.to(TimelineDivider.class, R.layout.view_progress_timeline_listitem_divider)), new ArrayList());
    }
}
