// Stand-in layer for minified Compose names: z.b_2 is Alignment and z.b_2.a its Companion, holding the
// real Compose 1.3.1 ones.
package z;

import androidx.compose.ui.Alignment;

public final class b_2 {
    public static final a_2 a = new a_2();

    public final Alignment alignment;

    b_2(Alignment alignment) {
        this.alignment = alignment;
    }

    public static final class a_2 {
        public b_2 a() {
            return new b_2(Alignment.Companion.getCenter());
        }

        public Alignment.Horizontal d() {
            return Alignment.Companion.getStart();
        }

        /** Box's default, TopStart: the banner box's call passes no alignment ($changed 0, as Column's). */
        public b_2 f() {
            return new b_2(Alignment.Companion.getTopStart());
        }
    }
}
