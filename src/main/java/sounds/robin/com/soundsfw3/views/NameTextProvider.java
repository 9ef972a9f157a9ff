/*
 * Lazy initializer for SoundsListitemView's name label: invoke finds the owner's R.id.txt_name
 * child and casts it to TextView, returning null when no such child exists.
 */
package sounds.robin.com.soundsfw3.views;

import android.widget.TextView;

import com.robinvanrodeman.seagull.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class NameTextProvider extends Lambda implements Function0 {
  final SoundsListitemView owner;

  @Override
  public final TextView invoke() {
    return (TextView)owner.findViewById(R.id.txt_name);
  }

  NameTextProvider(SoundsListitemView view) {
    super(0);
    owner = view;
  }
}
