package listbinding

/** One entry of a list shown by adapter.SoundsAdapter. */
interface ListItem {
    /** Grid columns the entry takes. */
    val spanSize: Int
        get() = 1
}
