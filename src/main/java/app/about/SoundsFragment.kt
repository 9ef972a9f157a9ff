/*
 * Shows a grid of sounds that the user can play, loop, edit, reorder or add to, and tracks which
 * one is playing. The grid holds a header, an "add new sound" button item, the custom sounds, a
 * second header, then the prebaked sounds, and it is rebuilt from SoundManager on resume and
 * whenever a direct child fragment of the activity is destroyed. Tapping a sound starts
 * SoundMediaPlayer and the shared progressAnimator, which writes progress into that sound's list
 * item. playingSound and playingView link these two paths. onAttach must create the player and
 * adapter before onViewCreated binds them and before any lookup through getItem.
 */
package app.about

import listbinding.ListItem
import adapter.SoundsAdapter
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.google.android.material.snackbar.Snackbar
import com.robinvanrodeman.seagull.R
import helpers.ContextHelper
import items.DividerListItem
import items.HeaderListItem
import items.SoundListItem
import kotlinx.coroutines.Job
import model.Sound
import model.SoundPlaceholder
import player.SoundMediaPlayer
import services.Services
import sounds.robin.com.soundsfw3.MainActivity
import sounds.robin.com.soundsfw3.create.CreateSoundDialogActivity
import sounds.robin.com.soundsfw3.create.CreateSoundViewModel
import sounds.robin.com.soundsfw3.manager.SoundManager
import sounds.robin.com.soundsfw3.reorder.SoundReorderActivity
import sounds.robin.com.soundsfw3.views.SoundsListitemView
import tracking.analytics
import helpers.TutorialHelper
import utils.pxToDp

class SoundsFragment : BaseFragment() {

    companion object

    private lateinit var mMediaPlayer: SoundMediaPlayer
    /**
     * Set by playSound and only replaced by the next playSound; stopping playback does not clear
     * it.
     */
    private var playingView: SoundsListitemView? = null
    private var playingSound: Sound? = null
    private lateinit var grdSounds: RecyclerView
    private lateinit var mAdapter: SoundsAdapter
    /**
     * Reused for every playback from 0 to 1, so stopProgress strips its listeners each time to
     * keep only the current sound's update listener attached.
     */
    private val progressAnimator = ValueAnimator.ofFloat(0f, 1f)

    /**
     * Finds the first adapter item whose sound equals this one, or null when the sound is not in
     * the adapter, such as before the first refresh or after a rebuild drops it.
     */
    private fun Sound.getItem(): SoundListItem? = mAdapter.data.firstOrNull { it is SoundListItem && it.sound == this } as? SoundListItem
    /**
     * Copies each sound's looping flag from the current adapter item, so this must run before
     * setItems replaces the data, or a rebuild would reset every loop toggle to false.
     */
    private fun buildSoundItems(): List<SoundListItem> = (SoundManager.getInstance(requireContext().applicationContext).customSounds.map { sound ->
        SoundListItem(
            sound = sound,
            soundClickListener = { view -> onSoundSelected(sound, view) },
            soundLongClickListener = { onSoundEdit(sound) },
            soundLoopListener = { active -> setItemLooping(sound, active) },
            soundEditListener = { openEditSound(sound) },
            soundColor = requireContext().resources.getColor(R.color.bg_sound_listitem),
            looping = sound.getItem()?.looping ?: false,
            playing = playingSound == sound
        )
    })

    private fun refreshAdapter() = mAdapter.setItems(buildGridItems())

    /**
     * Divider ids 0, 1 and 2 keep the three dividers distinct.
     */
    private fun buildGridItems(): List<ListItem> = ArrayList<ListItem>().apply {
        // Create headername
        add(
            HeaderListItem(
                title = getString(R.string.grid_header_custom_sounds),
                actionHandler = {
                    openCreateSound()
                    Services.analytics.logEvent("create_sound_dialog_from_header", null)
                }
            )
        )
        add(DividerListItem(0))

        // A placeholder sound styled with its own color acts as the create button, so its other
        // listeners do nothing.
        add(
            SoundListItem(
                sound = SoundPlaceholder("Add new sound", 0, 0),
                soundClickListener = {
                    openCreateSound()
                    Services.analytics
                        .logEvent("create_sound_dialog_from_button", null)
                },
                soundLongClickListener = {},
                soundLoopListener = {},
                soundEditListener = {},
                soundColor = requireContext().resources.getColor(R.color.bg_new_sound_listitem),
                looping = false,
                playing = false
            )
        )

        addAll(buildSoundItems())
        add(DividerListItem(1))
        // The second handler opens the reorder screen; the first header action is a no-op here.
        add(
            HeaderListItem(
                getString(R.string.grid_header_prebaked_sounds),
                {},
                getString(R.string.grid_header_prebaked_sounds_edit_order), {
                    requireActivity().startActivity(Intent(requireActivity(), SoundReorderActivity::class.java))
                }
            )
        )

        add(DividerListItem(2))
        addAll(
            SoundManager.getInstance(requireContext().applicationContext).prebakedSounds.map { sound ->
                SoundListItem(
                    sound = sound,
                    soundClickListener = { view -> onSoundSelected(sound, view) },
                    soundLongClickListener = { onSoundEdit(sound) },
                    soundLoopListener = { active -> setItemLooping(sound, active) },
                    soundEditListener = { openEditSound(sound) },
                    soundColor = requireContext().resources.getColor(R.color.bg_sound_listitem),
                    looping = sound.getItem()?.looping ?: false,
                    playing = playingSound == sound
                )
            }
        )
    }

    private fun registerFragmentCallbacks() {
        val callbacks: FragmentManager.FragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                super.onFragmentDestroyed(fm, f)
                // Fires for any direct fragment, such as the edit dialog added by openEditSound,
                // so changes made there appear in the grid.
                refreshGrid()
            }
        }
        // Registered on the activity's manager with recursive false, so only its direct fragments
        // report; onDetach unregisters them again.
        requireActivity().supportFragmentManager.registerFragmentLifecycleCallbacks(callbacks, false)
        fragmentCallbacks = callbacks
    }

    private fun onSoundSelected(sound: Sound, view: SoundsListitemView) {
        playSound(sound, view)
    }

    private fun onSoundEdit(sound: Sound) {
        openEditSound(sound)
    }

    private val job = Job()
    private var fragmentCallbacks: FragmentManager.FragmentLifecycleCallbacks? = null

    private fun playSound(sound: Sound, view: SoundsListitemView) {
        // Tapping the sound that is already playing, matched by id, stops it instead of restarting
        // it.
        if (mMediaPlayer.isPlaying && playingSound != null && playingSound!!.id == sound.id) {
            stopPlayback(true)
            return
        }

        // stopProgress clears the item of the previous playingSound, so it has to run before
        // playingSound is reassigned below.
        playingView?.reset()
        stopProgress()
        playingView = view
        playingSound = sound
        // Replaced on every play. Looping is read at completion time, so toggling loop during
        // playback decides whether the sound restarts through playSound.
        mMediaPlayer.onCompletion = {
            stopProgress()
            sound.getItem()
                ?.takeIf(SoundListItem::looping)
                ?.let { playSound(it.sound, view) }
        }
        mMediaPlayer.play(sound, null)
        setItemPlaying(sound)
        startProgress(sound)
        warnIfVolumeLow()
    }

    private fun warnIfVolumeLow() {
        if (context == null) {
            return
        }
        // Checked after play starts, so the warning shows while the sound is already audible.
        val am = requireContext().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val actualVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Compares the raw music stream index, not a percentage; a volume of 4 shows the snackbar,
        // 5 does not.
        val lowVolume = actualVolume < 5
        if (lowVolume) {
            Snackbar.make(requireView(), R.string.play_sound_low_volume, Snackbar.LENGTH_LONG).show()
        }
    }

    private fun refreshGrid() {
        // Also called from lifecycle callbacks that can fire after the fragment has lost its
        // context.
        if (context == null) {
            return
        }
        val newItems = buildGridItems()
        val oldLength = mAdapter.data.size
        val newLength = newItems.size
        // Only a growing list counts as an added sound; going from 10 items to 11 sets the flag,
        // while the first fill from 0 and any shrink leave it unchanged.
        if (oldLength > 0 && newLength > oldLength) {
            setMainActivitySoundAdded(true)
        }

        mAdapter.setItems(newItems)
    }

    private fun setItemLooping(sound: Sound, looping: Boolean) {
        val item = sound.getItem() ?: return
        // Mutates the existing item in place, then redraws only its row.
        item.looping = looping
        val id = mAdapter.data.indexOf(item)
        mAdapter.notifyItemChanged(id)
        Log.d("soundFragment", "NotifyITem changed from setLooping")
    }

    private fun setItemPlaying(sound: Sound) {
        val item = sound.getItem() ?: return
        // Derived from playingSound, so playSound must assign playingSound before calling this.
        item.playing = (playingSound == sound)
        val id = mAdapter.data.indexOf(item)
        Log.d("soundFragment", "NotifyITem changed from setplaying")
        mAdapter.notifyItemChanged(id)
    }

    private fun openEditSound(sound: Sound) {
        val fragment = SoundEditDialog.newInstance(sound)
        // Added without a container, as a dialog; its destruction later triggers refreshGrid
        // through the registered callbacks.
        requireActivity().supportFragmentManager.beginTransaction().add(fragment, null).commit()
    }

    private fun openCreateSound() {
        val intent = Intent(requireActivity(), CreateSoundDialogActivity::class.java)
        // Clears shared create state so the new dialog starts empty.
        CreateSoundViewModel.clear()
        requireActivity().startActivity(intent)
    }

    private fun startProgress(sound: Sound) {
        Log.d("soundFragment", "Start progress, duration: " + sound.getDuration())
        // A zero or negative duration becomes 1 ms, because ValueAnimator rejects negative
        // durations, and the bar then completes almost at once.
        progressAnimator.duration = if (sound.getDuration() <= 0) 1L else sound.getDuration()
        progressAnimator.interpolator = LinearInterpolator()
        progressAnimator.addUpdateListener { animation ->
            val item = sound.getItem() ?: return@addUpdateListener
            item.progress = animation.animatedValue as Float
            val id = mAdapter.data.indexOf(item)
            mAdapter.notifyItemChanged(id)
        }
        progressAnimator.addListener(object : AnimatorListenerAdapter() {})
        progressAnimator.start()
    }

    private fun stopPlayback(abort: Boolean) {
        // With false, nothing is stopped, so a call from onPause leaves playback running.
        if (!abort) {
            return
        }
        mMediaPlayer.stop()
        stopProgress()
    }

    private fun stopProgress() {
        Log.d("soundFragment", "stopProgress")
        // Listeners are removed before cancel so the old sound's update listener cannot write
        // progress after stopping.
        progressAnimator.removeAllUpdateListeners()
        progressAnimator.removeAllListeners()
        progressAnimator.cancel()
        // Resets the item of the last started sound to not playing with zero progress.
        val item = playingSound?.getItem() ?: return
        item.playing = false
        item.progress = 0f
        val id = mAdapter.data.indexOf(item)
        Log.d("soundFragment", "NotifyITem changed from stopProgress")
        mAdapter.notifyItemChanged(id)
    }

    private fun setMainActivitySoundAdded(added: Boolean) {
        val host = activity
        // Only a MainActivity host receives the flag; other hosts are ignored.
        if (host != null && host is MainActivity) {
            host.setSoundAdded(added)
        }
    }

    private val contextHelper by lazy { ContextHelper(requireContext()) }

    private fun showFirstTimeTutorial() {
        if (!isAdded) return
        val tutorialManager = TutorialHelper.getInstance(requireActivity())
        if (!tutorialManager.shouldShow()) {
            return
        }
        //Only get position of the first three elements.
        val horizontalTarget = (0 until grdSounds.childCount).map(grdSounds::getChildAt).take(3).firstOrNull() ?: return
        // The target size is the child's diagonal: a 300 by 400 px child gives 500, and the radius
        // becomes pxToDp(500) / 2 + 3.
        val tapTargetSize = Math.sqrt(Math.pow(horizontalTarget.measuredWidth.toDouble(), 2.0) + Math.pow(horizontalTarget.measuredHeight.toDouble(), 2.0)).toInt()
        TapTargetView.showFor(
            requireActivity(),
            TapTarget.forView(horizontalTarget, getString(R.string.tutorial_first_time_body))
                .textTypeface(ResourcesCompat.getFont(requireContext(), R.font.roboto_reg))
                .outerCircleColor(R.color.primary)
                .tintTarget(true)
                .drawShadow(true)
                .targetRadius(pxToDp(tapTargetSize) / 2 + 3)
                .cancelable(true)
                .transparentTarget(true),
            object : TapTargetView.Listener() {}
        )
        // Marked as soon as the view is shown, not when it is dismissed.
        TutorialHelper.getInstance(requireActivity()).markShown()
    }

    override fun onPause() {
        super.onPause()
        try {
            // The cast throws when the context is not a MainActivity, and the catch swallows that.
            val mainActivity = context as MainActivity
            val soundAdded = mainActivity.isSoundAdded
            if (!soundAdded) {
                stopPlayback(false)
            }
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        refreshGrid()
        // Posted so the tutorial runs after the current message, when the grid may have children
        // to target.
        Handler().post { showFirstTimeTutorial() }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        grdSounds = view.findViewById(R.id.grd_sounds)
        // One column: each item's spanSize is taken from the item itself through the lookup below.
        val mLayoutManager = GridLayoutManager(requireContext(), 1)
        mLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val item: ListItem = mAdapter.getItemAt(position)
                return item.spanSize
            }
        }
        grdSounds.layoutManager = mLayoutManager
        grdSounds.adapter = mAdapter
        val animator: RecyclerView.ItemAnimator? = grdSounds.itemAnimator
        if (animator is SimpleItemAnimator) {
            // Change animations are off because progress calls notifyItemChanged every frame,
            // which would otherwise animate each update.
            animator.supportsChangeAnimations = false
        }
        // First fill of the grid; onResume refreshes again through refreshGrid.
        refreshAdapter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Created here, not in onViewCreated, so mAdapter exists for getItem and for the callbacks
        // registered below.
        this.mMediaPlayer = SoundMediaPlayer.Builder.from(context).build()
        this.mAdapter = SoundsAdapter(
            context = context, viewTypes = mapOf(
                DividerListItem::class.java to R.layout.sound_divider_listitem_view,
                HeaderListItem::class.java to R.layout.sound__header_listitem_view,
                SoundListItem::class.java to R.layout.sound_listitemview
            ), data = mutableListOf()
        )
        registerFragmentCallbacks()
    }

    override fun onDetach() {
        // Undoes registerFragmentCallbacks so a detached fragment no longer refreshes on other
        // fragments' destruction.
        fragmentCallbacks?.let { requireActivity().supportFragmentManager.unregisterFragmentLifecycleCallbacks(it) }
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.sounds_fragment, container, false)
    }

    override fun onDestroyView() {
        job.cancel()
        // Stops sound and progress when the view goes, since playback is tied to the list items
        // shown.
        stopPlayback(true)
        super.onDestroyView()
    }
}
