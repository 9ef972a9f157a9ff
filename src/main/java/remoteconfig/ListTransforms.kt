package remoteconfig

object ListTransforms {
    /** The list mapped through [transform], in its order. */
    @JvmStatic
    fun <T, R> transform(list: List<T>, transform: (T) -> R): List<R> = list.map(transform)
}
