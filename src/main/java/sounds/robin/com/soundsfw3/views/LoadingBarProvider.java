/*
 * Lazy initializer for SoundsListitemView's progress bar: invoke finds the owner's
 * R.id.prg_loading child and casts it to ProgressBar, returning null when no such child exists.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.ProgressBar;

import com.robinvanrodeman.seagull.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class LoadingBarProvider extends Lambda implements Function0 {
  final SoundsListitemView owner;

  @Override
  public final ProgressBar invoke() {
    return (ProgressBar)owner.findViewById(R.id.prg_loading);
  }

  LoadingBarProvider(SoundsListitemView view) {
    super(0);
    owner = view;
  }
}
