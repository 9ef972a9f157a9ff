/*
 * A row in the reorder list that shows a sound's name and a drag handle. onFinishInflate caches
 * both children, so binding must come after inflation. On each bind the title is set and a new
 * touch listener is installed on the handle. If the model has a listener, a finger landing on the
 * handle calls onStartDrag with this row and consumes the event. Otherwise the handle returns
 * false for every touch, so touches fall through to normal handling and no drag starts.
 */
package sounds.robin.com.soundsfw3.reorder;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.robinvanrodeman.seagull.R;

import kotlin.jvm.internal.Intrinsics;

import listbinding.Bindable;
import listbinding.ListItem;

import items.SoundListItem;

public final class ReorderSoundListitemView extends FrameLayout implements Bindable {
    private ImageView imgDragHandle;
    private TextView txtTitle;

    public ReorderSoundListitemView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    /**
     * Returning false leaves the event unconsumed, so it falls through to normal view handling.
     */
    private static final boolean ignoreTouch(View view, MotionEvent motionEvent) {
        return false;
    }

    private static final boolean onDragHandleTouch(SoundListItem soundListItem, ReorderSoundListitemView reorderSoundListitemView, View view, MotionEvent motionEvent) {
        Intrinsics.checkNotNullParameter(soundListItem, "$model");
        Intrinsics.checkNotNullParameter(reorderSoundListitemView, "this$0");
        // Only the down event starts a drag. Moves and ups return false, so onStartDrag fires once
        // per touch, on first contact.
        if (motionEvent.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        soundListItem.getListener().onStartDrag(reorderSoundListitemView);
        return true;
    }

    @Override // listbinding.Bindable
    public void bind(ListItem listItem, int position) {
        bindModel((SoundListItem) listItem, position);
    }

    public void bindModel(SoundListItem soundListItem, int position) {
        Intrinsics.checkNotNullParameter(soundListItem, "model");
        TextView textView = this.txtTitle;
        ImageView imageView = null;
        // This field is null only when bind runs before onFinishInflate has cached the child.
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("txtTitle");
            textView = null;
        }
        textView.setText(soundListItem.getSound().getName());
        // The handle listener is replaced on every bind, so a row bound to a new model never keeps
        // the old model's drag listener.
        if (soundListItem.getListener() == null) {
            ImageView imageView2 = this.imgDragHandle;
            if (imageView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("imgDragHandle");
            } else {
                imageView = imageView2;
            }
            imageView.setOnTouchListener((view, event) -> ignoreTouch(view, event));
            return;
        }
        ImageView imageView3 = this.imgDragHandle;
        if (imageView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("imgDragHandle");
        } else {
            imageView = imageView3;
        }
        // The lambda captures the model bound now, so a drag reports that model's listener and
        // this row.
        imageView.setOnTouchListener((view, event) -> onDragHandleTouch(soundListItem, this, view, event));
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        super.onFinishInflate();
        View findViewById = findViewById(R.id.txt_name);
        Intrinsics.checkNotNullExpressionValue(findViewById, "findViewById(...)");
        this.txtTitle = (TextView) findViewById;
        View findViewById2 = findViewById(R.id.img_drag_handle);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "findViewById(...)");
        this.imgDragHandle = (ImageView) findViewById2;
    }
}
