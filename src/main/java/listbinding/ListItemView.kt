package listbinding

/** A row view that is bound with its item alone. */
interface ListItemView {
    fun bind(item: ListItem)
}
