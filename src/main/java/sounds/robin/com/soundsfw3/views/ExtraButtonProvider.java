/*
 * Lazy initializer for SoundsListitemView's overflow button: invoke finds the owner's
 * R.id.btn_extra child and casts it to Button, returning null when no such child exists.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.Button;

import com.robinvanrodeman.seagull.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class ExtraButtonProvider extends Lambda implements Function0 {
  final SoundsListitemView owner;

  @Override
  public final Button invoke() {
    return (Button)owner.findViewById(R.id.btn_extra);
  }

  ExtraButtonProvider(SoundsListitemView view) {
    super(0);
    owner = view;
  }
}
