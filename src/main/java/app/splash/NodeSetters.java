package app.splash;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * What SplashActivityComposeKt sets on a layout node beside its measure policy: its composition
 * locals and composite key hash, as later Compose versions do. A Compose 1.3.1 node takes the
 * locals as its density, layout direction and view configuration, and keeps no key hash.
 */
final class NodeSetters {
    static final Function2<ComposeUiNode, Locals, Unit> SET_LOCALS = (node, locals) -> {
        node.setDensity(locals.density);
        node.setLayoutDirection(locals.layoutDirection);
        node.setViewConfiguration(locals.viewConfiguration);
        return Unit.INSTANCE;
    };

    static final Function2<ComposeUiNode, Integer, Unit> SET_COMPOSITE_KEY_HASH = (node, hash) -> Unit.INSTANCE;

    private NodeSetters() {
    }

    static Locals currentLocals(Composer composer) {
        return new Locals(composer.consume(CompositionLocalsKt.getLocalDensity()),
                composer.consume(CompositionLocalsKt.getLocalLayoutDirection()),
                composer.consume(CompositionLocalsKt.getLocalViewConfiguration()));
    }

    static final class Locals {
        final Density density;
        final LayoutDirection layoutDirection;
        final ViewConfiguration viewConfiguration;

        Locals(Density density, LayoutDirection layoutDirection, ViewConfiguration viewConfiguration) {
            this.density = density;
            this.layoutDirection = layoutDirection;
            this.viewConfiguration = viewConfiguration;
        }
    }
}
