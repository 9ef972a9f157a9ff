package items

import listbinding.Bindable
import listbinding.ListItem
import model.Sound
import sounds.robin.com.soundsfw3.views.SoundsListitemView

/** Told when a row's drag handle is pressed. */
interface SoundItemListener {
    fun onStartDrag(view: Bindable)
}

/** A sound in the grid, with its listeners and its playing state. */
class SoundListItem(
    val sound: Sound,
    @get:JvmName("getOnClick") val soundClickListener: (SoundsListitemView) -> Unit,
    @get:JvmName("getOnLongClick") val soundLongClickListener: () -> Unit,
    @get:JvmName("getOnLoopChanged") val soundLoopListener: (Boolean) -> Unit,
    @get:JvmName("getOnOverflowClick") val soundEditListener: () -> Unit,
    @get:JvmName("getColor") val soundColor: Int,
    @get:JvmName("isLooping") var looping: Boolean,
    @get:JvmName("isPlaying") var playing: Boolean,
    var progress: Float = 0f,
    val listener: SoundItemListener? = null
) : ListItem
