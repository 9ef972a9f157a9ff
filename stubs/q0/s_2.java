// Stand-in layer for minified Compose names: q0.s_2 is MeasurePolicy, holding the real Compose 1.3.1 one.
package q0;

import androidx.compose.ui.layout.MeasurePolicy;

public final class s_2 {
    public final MeasurePolicy policy;

    public s_2(MeasurePolicy policy) {
        this.policy = policy;
    }
}
