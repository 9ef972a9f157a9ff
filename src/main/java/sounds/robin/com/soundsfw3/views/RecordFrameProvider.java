/*
 * Lazy initializer for SoundsListitemView's record frame: invoke finds the owner's R.id.frm_record
 * child and casts it to FrameLayout, returning null when no such child exists.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.FrameLayout;

import com.robinvanrodeman.seagull.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class RecordFrameProvider extends Lambda implements Function0 {
  final SoundsListitemView owner;

  @Override
  public final FrameLayout invoke() {
    return (FrameLayout)owner.findViewById(R.id.frm_record);
  }

  RecordFrameProvider(SoundsListitemView view) {
    super(0);
    owner = view;
  }
}
