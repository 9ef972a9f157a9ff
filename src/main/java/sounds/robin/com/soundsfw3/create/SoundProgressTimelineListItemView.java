/*
 * A single time label in the timeline strip. The TextView for the label is looked up lazily the
 * first time it is needed. Binding a TimelineListItem writes the model's time text into that label
 * and sets this view's own width from the model, so every label spans the width its model carries.
 */
package sounds.robin.com.soundsfw3.create;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.robinvanrodeman.seagull.R;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import listbinding.ListItem;
import listbinding.ListItemView;

import items.TimelineListItem;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class SoundProgressTimelineListItemView extends LinearLayout implements ListItemView {

    private final Lazy txtTimeLazy;

    public SoundProgressTimelineListItemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        final class TxtTimeFinder extends Lambda<TextView> implements Function0<TextView> {
            TxtTimeFinder() {
                super(0);
            }

            @Override // kotlin.Function0
            public final TextView invoke() {
                return (TextView) SoundProgressTimelineListItemView.this.findViewById(R.id.txt_timestamp);
            }
        }
        // The lookup is deferred until first use because the txt_timestamp child does not exist
        // yet while the constructor runs during inflation.
        this.txtTimeLazy = LazyKt.lazy(new TxtTimeFinder());
    }

    private final TextView getTxtTime() {
        return (TextView) this.txtTimeLazy.getValue();
    }

    @Override // listbinding.ListItemView
    public void bind(ListItem listItem) {
        bindModel((TimelineListItem) listItem);
    }

    public void bindModel(TimelineListItem model) {
        Intrinsics.checkNotNullParameter(model, "model");
        getTxtTime().setText(model.getTimeText());
        // This writes the width into the params the parent assigned, so the view must already have
        // layout params when bind runs.
        getLayoutParams().width = model.getWidth();
    }
}
