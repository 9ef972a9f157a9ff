// Stand-in layer for minified Compose names: p.f_2 is the Applier, holding the composer's real one.
package p;

import androidx.compose.runtime.Applier;

public final class f_2 {
    public final Applier<?> applier;

    f_2(Applier<?> applier) {
        this.applier = applier;
    }
}
