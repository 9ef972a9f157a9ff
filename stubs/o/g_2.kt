// Stand-in layer for minified Compose names: o.g_2 is ColumnScope's weight modifier ($default form, so
// Kotlin), handing on to the real Compose 1.3.1; mask bit 2 leaves fill to its default.
@file:JvmName("g_2")

package o

fun a(scope: i_2, modifier: z.g_2, weight: Float, fill: Boolean, mask: Int, marker: Any?) = z.g_2(
    with(scope.scope) { if (mask and 2 != 0) modifier.modifier.weight(weight) else modifier.modifier.weight(weight, fill) }
)
