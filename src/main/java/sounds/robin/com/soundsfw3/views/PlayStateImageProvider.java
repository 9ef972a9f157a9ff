/*
 * Lazy initializer for SoundsListitemView's play/pause icon: invoke finds the owner's
 * R.id.img_play_state child and casts it to ImageView, returning null when no such child exists.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.ImageView;

import com.robinvanrodeman.seagull.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class PlayStateImageProvider extends Lambda implements Function0 {
  final SoundsListitemView owner;

  @Override
  public final ImageView invoke() {
    return (ImageView)owner.findViewById(R.id.img_play_state);
  }

  PlayStateImageProvider(SoundsListitemView view) {
    super(0);
    owner = view;
  }
}
