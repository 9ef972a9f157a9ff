/*
 * List row for one sound. Binding a SoundListItem chooses between a record frame and player
 * controls, fills in the name, loop state, background tint, play/pause icon and progress, and
 * wires row, long-press, loop and overflow taps to the model's callbacks. Child views come from
 * Lazy delegates that the constructor builds with the provider classes: the first access to each
 * resolves it by ID, and later accesses reuse that result. bindModel must therefore run only after
 * the children exist, or a null lookup would be cached.
 */
package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.robinvanrodeman.seagull.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import listbinding.Bindable;
import listbinding.ListItem;
import items.SoundListItem;
import model.Sound;
import model.SoundPlaceholder;

public final class SoundsListitemView extends FrameLayout implements Bindable {
  private final String TAG;
  private SoundListItem currentModel;
  private final Lazy txtName;
  private final Lazy prgDuration;
  private final Lazy frmProgress;
  private final Lazy frmRecord;
  private final Lazy btnLoop;
  private final Lazy btnOverflow;
  private final Lazy imgPlayState;

  /**
   * Row taps hand this view itself to the model's onClick, so the callback receives the row that
   * was pressed.
   */
  private static final void handleClick(SoundListItem $model, SoundsListitemView this$0, View view) {
    Intrinsics.checkNotNullParameter($model, "$model");
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    $model.getOnClick().invoke(this$0);
  }

  /**
   * Returning true consumes the long press, so the ordinary click listener does not also fire for
   * it.
   */
  private static final boolean handleLongClick(SoundListItem $model, View view) {
    Intrinsics.checkNotNullParameter($model, "$model");
    $model.getOnLongClick().invoke();
    return true;
  }

  private static final void handleLoopClick(SoundListItem $model, View view) {
    Intrinsics.checkNotNullParameter($model, "$model");
    // Reports the inverted looping flag; for example, a looping item yields false. The button's
    // activated state changes only when a later bind reflects the updated model.
    $model.getOnLoopChanged().invoke(!$model.isLooping());
  }

  private static final void handleOverflowClick(SoundListItem $model, View view) {
    Intrinsics.checkNotNullParameter($model, "$model");
    $model.getOnOverflowClick().invoke();
  }

  private final void setup() {
  }

  @Override
  public void bind(ListItem item, int i) {
    bindModel((SoundListItem) item, i);
  }

  public void bindModel(SoundListItem model, int position) {
    Intrinsics.checkNotNullParameter(model, "model");
    this.currentModel = model;
    Sound sound = model.getSound();
    SoundPlaceholder placeholder;
    // Any sound that is not a SoundPlaceholder leaves placeholder null and so takes the player
    // branch below.
    if (sound instanceof SoundPlaceholder) {
      placeholder = (SoundPlaceholder) sound;
    } else {
      placeholder = null;
    }
    // A placeholder in state 0 shows the record frame instead of the player controls
    if (placeholder != null && placeholder.getState() == 0) {
      getFrmProgress().setVisibility(View.GONE);
      getFrmRecord().setVisibility(View.VISIBLE);
      getBtnLoop().setVisibility(View.GONE);
      getBtnOverflow().setVisibility(View.GONE);
    } else {
      getFrmProgress().setVisibility(View.VISIBLE);
      getFrmRecord().setVisibility(View.GONE);
      getBtnLoop().setVisibility(View.VISIBLE);
      getBtnOverflow().setVisibility(View.VISIBLE);
    }
    getTxtName().setText(model.getSound().getName());
    getBtnLoop().setActivated(model.isLooping());
    // The tint comes from the model's color int as a single-state list applied to the row
    // background.
    setBackgroundTintList(ColorStateList.valueOf(model.getColor()));
    SoundsListitemView view = this;
    setOnClickListener(view2 -> handleClick(model, view, view2));
    setOnLongClickListener(view1 -> handleLongClick(model, view1));
    getBtnLoop().setOnClickListener(view1 -> handleLoopClick(model, view1));
    getBtnOverflow().setOnClickListener(view1 -> handleOverflowClick(model, view1));
    // Playing items show the pause icon, and stopped ones the play arrow.
    getImgPlayState().setImageResource(model.isPlaying() ? R.drawable.pause : R.drawable.play_arrow);
    // The model's progress is scaled by 100 and truncated by the int cast; for example, 0.425
    // becomes 42.
    getPrgDuration().setProgress((int)(model.getProgress() * 100));
  }

  public final void reset() {
  }

  public SoundsListitemView(Context context, AttributeSet set) {
    super(context, set);
    // Throws NullPointerException on a null context before any field is set.
    Intrinsics.checkNotNull(context);
    this.TAG = "SoundsListitemView";
    // Child views are looked up lazily on first access
    this.txtName = LazyKt.lazy(new NameTextProvider(this));
    this.prgDuration = LazyKt.lazy(new LoadingBarProvider(this));
    this.frmProgress = LazyKt.lazy(new PlayerFrameProvider(this));
    this.frmRecord = LazyKt.lazy(new RecordFrameProvider(this));
    this.btnLoop = LazyKt.lazy(new LoopButtonProvider(this));
    this.btnOverflow = LazyKt.lazy(new ExtraButtonProvider(this));
    this.imgPlayState = LazyKt.lazy(new PlayStateImageProvider(this));
    this.setup();
  }

  /**
   * Each getter casts the lazily found child; the first call runs its provider, and later calls
   * return the stored result.
   */
  private final Button getBtnLoop() {
    return (Button) this.btnLoop.getValue();
  }

  private final Button getBtnOverflow() {
    return (Button) this.btnOverflow.getValue();
  }

  private final FrameLayout getFrmProgress() {
    return (FrameLayout) this.frmProgress.getValue();
  }

  private final FrameLayout getFrmRecord() {
    return (FrameLayout) this.frmRecord.getValue();
  }

  private final ImageView getImgPlayState() {
    return (ImageView) this.imgPlayState.getValue();
  }

  private final ProgressBar getPrgDuration() {
    return (ProgressBar) this.prgDuration.getValue();
  }

  private final TextView getTxtName() {
    return (TextView) this.txtName.getValue();
  }
}
