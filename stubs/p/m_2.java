// Stand-in layer for minified Compose names: p.m_2 is the Composer; each member hands on to the real
// Compose 1.3.1 Composer that it wraps.
package p;

import androidx.compose.runtime.CompositionLocal;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.ui.platform.CompositionLocalsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class m_2 {
    /** Composer.Companion: {@code a()} is Composer.Empty. */
    public static final a_2 a = new a_2();

    public final Composer composer;

    public m_2(Composer composer) {
        this.composer = composer;
    }

    public m_2 m(int key) {
        return new m_2(composer.startRestartGroup(key));
    }

    public e2_2 q() {
        ScopeUpdateScope scope = composer.endRestartGroup();
        return scope == null ? null : new e2_2(scope);
    }

    public void c(int key) {
        composer.startReplaceableGroup(key);
    }

    public void C() {
        composer.endReplaceableGroup();
    }

    public boolean F(Object value) {
        return composer.changed(value);
    }

    public boolean o() {
        return composer.getSkipping();
    }

    public void s() {
        composer.skipToGroupEnd();
    }

    public Object e() {
        return composer.rememberedValue();
    }

    public void y(Object value) {
        composer.updateRememberedValue(value);
    }

    public f_2 p() {
        return new f_2(composer.getApplier());
    }

    public void n() {
        composer.startReusableNode();
    }

    public boolean k() {
        return composer.getInserting();
    }

    public void z(Function0<?> factory) {
        composer.createNode(factory);
    }

    public void x() {
        composer.useNode();
    }

    public void D() {
        composer.endNode();
    }

    public <V, T> void G(V value, Function2<? super T, ? super V, Unit> block) {
        composer.apply(value, block);
    }

    public <T> T i(CompositionLocal<T> local) {
        return composer.consume(local);
    }

    /** The locals a layout node takes: in 1.3.1 its density, layout direction and view configuration. */
    public x_2 v() {
        return new x_2(composer.consume(CompositionLocalsKt.getLocalDensity()),
                composer.consume(CompositionLocalsKt.getLocalLayoutDirection()),
                composer.consume(CompositionLocalsKt.getLocalViewConfiguration()));
    }

    public static final class a_2 {
        public Object a() {
            return Composer.Companion.getEmpty();
        }
    }
}
