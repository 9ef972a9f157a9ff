/*
 * A horizontal strip of time labels that moves only when its owner calls scrollTimeLineBy or
 * scrollTimeLineTo. At inflation the inner RecyclerView gets a horizontal layout manager, the
 * adapter built by TimelineAdapterFactory and a touch listener that swallows every touch.
 * setHistogramItems turns the number of histogram entries into labels at one per 12 entries. It
 * then puts a TimelineDivider in front of the labels and replaces the adapter's contents with the
 * result. Both the list lookup and the adapter are lazy, so nothing is built until inflation
 * finishes.
 */
package sounds.robin.com.soundsfw3.create;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.robinvanrodeman.seagull.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.StringCompanionObject;

import kotlin.ranges.RangesKt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import adapter.SoundsAdapter;

import items.TimelineDivider;
import items.TimelineListItem;

import kotlin.Lazy;
import kotlin.LazyKt;

import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;

import remoteconfig.ListTransforms;

public final class SoundProgressTimelineView extends FrameLayout {
    public static final Companion Companion;
    public static final int VISIBLE_COUNT;

    private final Lazy adapterLazy;
    private final Lazy lstTimeLineLazy;

    public static final class Companion {
        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }

        private Companion() {
        }
    }

    static {
        Companion = new Companion(null);
        VISIBLE_COUNT = 8;
    }
    public SoundProgressTimelineView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        final class LstTimeLineFinder extends Lambda<RecyclerView> implements Function0<RecyclerView> {
            LstTimeLineFinder() {
                super(0);
            }

            @Override // kotlin.Function0
            public final RecyclerView invoke() {
                return (RecyclerView) SoundProgressTimelineView.this.findViewById(R.id.lst_timeline);
            }
        }
        lstTimeLineLazy = LazyKt.lazy(new LstTimeLineFinder());
        // The adapter is created by the factory on the first getAdapter call and then reused.
        adapterLazy = LazyKt.lazy(new TimelineAdapterFactory(context));
    }

    public final RecyclerView getLstTimeLine() {
        return (RecyclerView) lstTimeLineLazy.getValue();
    }

    private final void setupTimeLine() {
        // Horizontal, and the order is not reversed, so index 0 sits at the left.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        getLstTimeLine().setLayoutManager(layoutManager);
        getLstTimeLine().setAdapter(getAdapter());
        getLstTimeLine().setOnTouchListener((view, event) -> onTimeLineTouch(view, event));
    }

    // Consumes every touch so the timeline is only moved from code.
    private static final boolean onTimeLineTouch(View view, MotionEvent motionEvent) {
        return true;
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Setup has to wait until inflation is done, because the lazy lookup needs the
        // lst_timeline child to exist.
        setupTimeLine();
    }

    public final void scrollTimeLineBy(int dx, int dy) {
        getLstTimeLine().scrollBy(dx, dy);
    }

    public final void scrollTimeLineTo(int x, int y) {
        // A RecyclerView can't scroll to a pixel position, so its first item is laid out x pixels
        // before the start instead. The strip is horizontal: y has nothing to move.
        ((LinearLayoutManager) getLstTimeLine().getLayoutManager()).scrollToPositionWithOffset(0, -x);
    }

    public final void setHistogramItems(List list) {
        Intrinsics.checkNotNullParameter(list, "histogramItems");
        // Integer division drops any remainder, so 100 entries give 8 and 11 entries give 0.
        int labelCount = list.size() / 12;
        // Each label covers 12 entries of 32 each, which is 384. The formatting below reads the
        // time as milliseconds.
        long interval = 12 * 32L;
        // Label width is 12 progress row widths minus one divider width. It is passed to every
        // TimelineListItem as its third argument.
        int labelWidth = (getContext().getResources().getDimensionPixelSize(R.dimen.progress_listitemview_width) * 12) - getContext().getResources().getDimensionPixelSize(R.dimen.progress_listitemview_divider_width);
        Iterable range = RangesKt.until(0, labelCount + 5);
        ArrayList labels = new ArrayList(CollectionsKt.collectionSizeOrDefault(range, 10));
        Iterator iterator = range.iterator();
        int index = 0;
        while (iterator.hasNext()) {
            ((IntIterator) iterator).nextInt();
            int nextIndex = index + 1;
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // Worked example: index 3 gives time 1152. The hundredths are (1152 % 1000) / 10 = 15
            // and the seconds are 1152 / 1000 % 60 = 1, so the label reads "01:15". Minutes are
            // not shown, so the seconds wrap after 59.
            long time = index * interval;
            StringCompanionObject stringCompanion = StringCompanionObject.INSTANCE;
            Object[] hundredthsArgs = {Long.valueOf((time % ((long) 1000)) / 10)};
            String hundredths = String.format("%02d", Arrays.copyOf(hundredthsArgs, hundredthsArgs.length));
            Intrinsics.checkNotNullExpressionValue(hundredths, "format(format, *args)");
            Object[] secondsArgs = {Long.valueOf((time / ((long) 1000)) % 60)};
            String seconds = String.format("%02d", Arrays.copyOf(secondsArgs, secondsArgs.length));
            Intrinsics.checkNotNullExpressionValue(seconds, "format(format, *args)");
            labels.add(new TimelineListItem(index, seconds + ":" + hundredths, labelWidth));
            index = nextIndex;
        }
        // The list that results from the transform must accept add, because a divider is inserted
        // at its front on the next line.
        List items = CollectionsKt.toMutableList((Collection) ListTransforms.transform(labels, ToListItem.INSTANCE));
        // The divider receives the item count from before its own insertion.
        items.add(0, new TimelineDivider(items.size()));
        // Each call replaces all earlier items rather than appending to them.
        getAdapter().setItems(items);
    }

    public final SoundsAdapter getAdapter() {
        return (SoundsAdapter) adapterLazy.getValue();
    }
}
