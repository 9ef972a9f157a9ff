// Stand-in layer for minified Compose names: z.g_2 is Modifier (z.g_2.a_5 the empty Modifier, of type
// a_2), holding the real Compose 1.3.1 one.
package z;

import androidx.compose.ui.Modifier;

public class g_2 {
    public static final a_2 a_5 = new a_2();

    public final Modifier modifier;

    public g_2(Modifier modifier) {
        this.modifier = modifier;
    }

    public static final class a_2 extends g_2 {
        a_2() {
            super(Modifier.Companion);
        }
    }
}
