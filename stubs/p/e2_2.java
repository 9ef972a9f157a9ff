// Stand-in layer for minified Compose names: p.e2_2 is the ScopeUpdateScope that ends a restart group;
// it hands on to the real one and gives the restart lambda the composer under its minified name.
package p;

import androidx.compose.runtime.ScopeUpdateScope;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class e2_2 {
    private final ScopeUpdateScope scope;

    e2_2(ScopeUpdateScope scope) {
        this.scope = scope;
    }

    public void a(Function2<? super m_2, ? super Integer, Unit> block) {
        scope.updateScope((composer, changed) -> block.invoke(new m_2(composer), changed));
    }
}
