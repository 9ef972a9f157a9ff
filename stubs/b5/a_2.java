// Stand-in for an outside call of the minified build that can't be identified or had: AboutFragment
// hands it the fragment as its view goes; it does nothing.
package b5;

import androidx.fragment.app.Fragment;

public final class a_2 {
    private a_2() {
    }

    public static void d(Fragment fragment) {
    }
}
