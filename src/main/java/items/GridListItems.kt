package items

import listbinding.ListItem

/** A section title, with an optional secondary action. */
class HeaderListItem(
    val title: String,
    @get:JvmName("getOnClick") val actionHandler: () -> Unit,
    val secondaryText: String? = null,
    val onSecondaryClick: (() -> Unit)? = null
) : ListItem

class DividerListItem(val id: Int) : ListItem
