// Stand-in layer for minified Compose names: p.x1_2.a is updateChangedFlags, which a restart lambda
// applies to its $changed flags. Compose 1.3.1 has none: its restart lambdas pass the flags as they are.
package p;

public final class x1_2 {
    private x1_2() {
    }

    public static int a(int flags) {
        return flags;
    }
}
