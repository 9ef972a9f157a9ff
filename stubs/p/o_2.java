// Stand-in layer for minified Compose names: p.o_2 is Composer.kt's composition tracing, handing on to
// the real Compose 1.3.1.
package p;

import androidx.compose.runtime.ComposerKt;

public final class o_2 {
    private o_2() {
    }

    public static boolean I() {
        return ComposerKt.isTraceInProgress();
    }

    public static void T(int key, int dirty1, int dirty2, String info) {
        ComposerKt.traceEventStart(key, dirty1, dirty2, info);
    }

    public static void S() {
        ComposerKt.traceEventEnd();
    }
}
