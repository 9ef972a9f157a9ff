// Stand-in layer for minified Compose names: o.i_2 is ColumnScopeInstance, holding the real Compose 1.3.1
// one.
package o;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;

public final class i_2 {
    public static final i_2 a = new i_2();

    public final ColumnScope scope = ColumnScopeInstance.INSTANCE;

    private i_2() {
    }
}
