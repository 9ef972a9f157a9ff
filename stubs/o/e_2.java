// Stand-in layer for minified Compose names: o.e_2 is BoxScopeInstance, holding the real Compose 1.3.1 one.
package o;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;

public final class e_2 {
    public static final e_2 a = new e_2();

    public final BoxScope scope = BoxScopeInstance.INSTANCE;

    private e_2() {
    }
}
