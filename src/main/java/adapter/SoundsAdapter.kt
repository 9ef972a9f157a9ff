/*
 * Shows a list of ListItem entries in a RecyclerView, with one layout per item class. An item's
 * view type is the index of its class among viewTypes' keys, and onCreateViewHolder turns that
 * index back into the class to find the layout to inflate. setItems replaces the whole list and
 * redraws every row.
 */
package adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import listbinding.Bindable
import listbinding.ListItem
import listbinding.ListItemView

/**
 * Shows [data], inflating for each item the layout that [viewTypes] maps its class to, and binds
 * the inflated row through Bindable or ListItemView.
 */
class SoundsAdapter(
    private val context: Context,
    private val viewTypes: Map<Class<out ListItem>, Int>,
    val data: MutableList<ListItem>
) : RecyclerView.Adapter<SoundsAdapter.ViewHolder>() {

    private val itemClasses = viewTypes.keys.toList()

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

    fun setItems(items: List<ListItem>) {
        data.clear()
        data.addAll(items)
        notifyDataSetChanged()
    }

    fun getItemAt(position: Int): ListItem = data[position]

    override fun getItemCount(): Int = data.size

    /**
     * The match is on the exact class, so an item whose class is a subclass of a mapped class is
     * not found.
     */
    override fun getItemViewType(position: Int): Int = itemClasses.indexOf(data[position].javaClass)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(viewTypes.getValue(itemClasses[viewType]), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A view that implements both interfaces is bound through Bindable; a view that implements
        // neither is left unbound.
        when (val view = holder.itemView) {
            is Bindable -> view.bind(data[position], position)
            is ListItemView -> view.bind(data[position])
        }
    }
}
