/*
 * A row view that draws one bar of a progress strip. After inflation it finds its progress child
 * and reads a normal and a disabled background colour from resources. Each bind sets the child's
 * height from the model and tints the child with one of those two colours. bind casts its argument
 * to ProgressListItem, so any other ListItem type fails at the cast.
 */
package sounds.robin.com.soundsfw3.create;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.robinvanrodeman.seagull.R;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import listbinding.ListItem;
import listbinding.ListItemView;

import items.ProgressListItem;

public final class SoundProgressListItemView extends FrameLayout implements ListItemView {
    private int bgColor;
    private int bgColorDisabled;
    public View progressChild;

    public SoundProgressListItemView(Context context, AttributeSet attributeSet) {
        // Passes mask 4 to the marker constructor, so defStyleAttr becomes 0 while attributeSet is
        // kept, because bit 2 is not set.
        this(context, attributeSet, 0, 4, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public SoundProgressListItemView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @Override // listbinding.ListItemView
    public void bind(ListItem listItem) {
        bindModel((ProgressListItem) listItem);
    }

    public void bindModel(ProgressListItem progressListItem) {
        Intrinsics.checkNotNullParameter(progressListItem, "model");
        // Changes the child's existing layout params in place. The child's params come from the
        // inflated layout, so they are present once onFinishInflate has run.
        getProgressChild().getLayoutParams().height = progressListItem.getHeight();
        // The colour fields are read at bind time, so a value set through setBgColor or
        // setBgColorDisabled applies from the next bind onward.
        getProgressChild().setBackgroundTintList(ColorStateList.valueOf(progressListItem.isDisabled() ? getBgColorDisabled() : getBgColor()));
    }

    public final int getBgColor() {
        return this.bgColor;
    }

    public final int getBgColorDisabled() {
        return this.bgColorDisabled;
    }

    /**
     * Returns a view only after onFinishInflate or setProgressChild has stored one.
     */
    public final View getProgressChild() {
        View view = this.progressChild;
        if (view != null) {
            return view;
        }
        Intrinsics.throwUninitializedPropertyAccessException("progressChild");
        return null;
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.progress);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        setProgressChild(findViewById);
        // Both colours stay 0 until inflation finishes, so a bind that runs before that would tint
        // with 0.
        this.bgColor = getContext().getResources().getColor(R.color.bg_sound_progress_listitem);
        this.bgColorDisabled = getContext().getResources().getColor(R.color.bg_sound_progress_listitem_disabled);
    }

    public final void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public final void setBgColorDisabled(int bgColorDisabled) {
        this.bgColorDisabled = bgColorDisabled;
    }

    public final void setProgressChild(View view) {
        Intrinsics.checkNotNullParameter(view, "<set-?>");
        this.progressChild = view;
    }

    /**
     * Bit 2 of the mask drops attributeSet to null and bit 4 drops defStyleAttr to 0. For example,
     * mask 4 from the two-argument constructor gives (context, attributeSet, 0).
     */
    public SoundProgressListItemView(Context context, AttributeSet attributeSet, int defStyleAttr, int i2, DefaultConstructorMarker constructorMarker) {
        this(context, (i2 & 2) != 0 ? null : attributeSet, (i2 & 4) != 0 ? 0 : defStyleAttr);
    }
}
