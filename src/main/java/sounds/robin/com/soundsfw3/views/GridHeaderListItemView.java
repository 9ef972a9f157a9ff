/*
 * Header row for a list: after inflation it caches a title TextView and a secondary Button. Each
 * bind shows the model's title, routes a tap on the whole row to the model's onClick, and shows
 * the secondary button with its label only when secondary text is set. bind must follow
 * onFinishInflate, because the cached views are null before it and the access checks then throw.
 */
package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.robinvanrodeman.seagull.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import listbinding.Bindable;
import listbinding.ListItem;
import items.HeaderListItem;

public final class GridHeaderListItemView extends LinearLayout implements Bindable {
  private TextView titleView;
  private Button secondaryButton;

  private static final void handleItemClick(HeaderListItem $model, View view) {
    Intrinsics.checkNotNullParameter($model, "$model");
    $model.getOnClick().invoke();
  }

  private static final void handleSecondaryClick(HeaderListItem $model, View view) {
    Intrinsics.checkNotNullParameter($model, "$model");
    Function0 onSecondaryClick = $model.getOnSecondaryClick();
    // The secondary callback is optional; a null one makes the tap a no-op.
    if (onSecondaryClick != null) {
      onSecondaryClick.invoke();
    }
  }

  @Override
  public void bind(ListItem item, int i) {
    // The cast assumes only HeaderListItem instances reach this view; any other ListItem throws
    // ClassCastException.
    bindHeader((HeaderListItem) item, i);
  }

  public void bindHeader(HeaderListItem model, int i) {
    Intrinsics.checkNotNullParameter(model, "model");
    TextView title = this.titleView;
    View view = null;
    // throwUninitializedPropertyAccessException always throws, so the null assignment after it is
    // never reached; getting here means bind ran before onFinishInflate.
    if (title == null) {
      Intrinsics.throwUninitializedPropertyAccessException("txtTitle");
      title = null;
    }
    title.setText(model.getTitle());
    setOnClickListener(view1 -> handleItemClick(model, view1));
    View secondary = this.secondaryButton;
    if (secondary == null) {
      Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
      secondary = null;
    }
    // The secondary button is only shown when the header has a secondary label
    secondary.setVisibility(model.getSecondaryText() == null ? View.GONE : View.VISIBLE);
    TextView secondaryLabel = this.secondaryButton;
    if (secondaryLabel == null) {
      Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
      secondaryLabel = null;
    }
    String s = model.getSecondaryText();
    // A null label becomes an empty string, so the hidden button keeps no stale text from an
    // earlier bind.
    secondaryLabel.setText(s == null ? "" : s);
    View secondaryTarget = this.secondaryButton;
    if (secondaryTarget == null) {
      Intrinsics.throwUninitializedPropertyAccessException("btnSecondary");
    } else {
      view = secondaryTarget;
    }
    // Listeners capture this bind's model and replace any listener set by a previous bind.
    view.setOnClickListener(view1 -> handleSecondaryClick(model, view1));
  }

  public GridHeaderListItemView(Context context, AttributeSet set) {
    super(context, set);
    Intrinsics.checkNotNullParameter(context, "context");
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    View view = findViewById(R.id.txt_title);
    Intrinsics.checkNotNullExpressionValue(view, "findViewById(...)");
    titleView = (TextView) view;
    View view1 = findViewById(R.id.btn_secondary);
    Intrinsics.checkNotNullExpressionValue(view1, "findViewById(...)");
    secondaryButton = (Button) view1;
  }
}
