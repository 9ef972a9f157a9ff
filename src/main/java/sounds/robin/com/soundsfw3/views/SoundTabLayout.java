/*
 * A TabLayout whose only constructor is the one layout inflation calls, taking the context and XML
 * attributes.
 */
package sounds.robin.com.soundsfw3.views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

/**
 * The main screen's tabs.
 */
public final class SoundTabLayout extends TabLayout {
    public SoundTabLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
}
