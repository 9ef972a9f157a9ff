// Stand-in layer for minified Compose names: o.a_2 is Arrangement (o.a_2.a its instance, k_2 a vertical
// arrangement), handing on to the real Compose 1.3.1.
package o;

import androidx.compose.foundation.layout.Arrangement;

public final class a_2 {
    public static final a_2 a = new a_2();

    private a_2() {
    }

    public k_2 a() {
        return new k_2(Arrangement.INSTANCE.getTop());
    }

    public static final class k_2 {
        public final Arrangement.Vertical arrangement;

        k_2(Arrangement.Vertical arrangement) {
            this.arrangement = arrangement;
        }
    }
}
