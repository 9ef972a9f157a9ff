package listbinding

/** A row view that is bound with its item and the item's position. */
interface Bindable {
    fun bind(item: ListItem, position: Int)
}
