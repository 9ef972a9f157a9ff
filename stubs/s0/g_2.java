// Stand-in layer for minified Compose names: s0.g_2 is ComposeUiNode and s0.g_2.q its Companion (the
// node's constructor and setters), handing on to the real Compose 1.3.1.
package s0;

import androidx.compose.ui.node.ComposeUiNode;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import p.x_2;
import q0.s_2;

public final class g_2 {
    public static final a_2 q = new a_2();

    private g_2() {
    }

    public static final class a_2 {
        public Function0<ComposeUiNode> a() {
            return ComposeUiNode.Companion.getConstructor();
        }

        /** Sets the composite key hash: a 1.3.1 node keeps none, so there is nothing to set. */
        public Function2<ComposeUiNode, Integer, Unit> b() {
            return (node, hash) -> Unit.INSTANCE;
        }

        public Function2<ComposeUiNode, s_2, Unit> c() {
            return (node, measurePolicy) -> {
                node.setMeasurePolicy(measurePolicy.policy);
                return Unit.INSTANCE;
            };
        }

        public Function2<ComposeUiNode, x_2, Unit> e() {
            return (node, locals) -> {
                node.setDensity(locals.getDensity());
                node.setLayoutDirection(locals.getLayoutDirection());
                node.setViewConfiguration(locals.getViewConfiguration());
                return Unit.INSTANCE;
            };
        }
    }
}
