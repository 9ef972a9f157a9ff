/*
 * A dialog fragment that finds a sound by the ID in its arguments and, depending on the tapped
 * button, saves it to shared storage, makes it the default ringtone or notification sound, or
 * deletes it. Each button handler starts its action and dismisses the dialog at once, so results
 * appear as Snackbars on the host activity's coordinator view. Saving and setting defaults run
 * inside MainActivity's permission callbacks and write through a lazily built MediaStoreWriter.
 * API 28 and lower use the writer's legacy path; newer versions insert a MediaStore row and write
 * the audio into it.
 */
package app.about

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

import androidx.core.app.ShareCompat
import androidx.fragment.app.DialogFragment

import com.google.android.material.snackbar.Snackbar
import com.robinvanrodeman.seagull.R

import model.Sound
import model.SoundPlaceholder

import storage.MediaStoreWriter

import sounds.robin.com.soundsfw3.MainActivity
import sounds.robin.com.soundsfw3.manager.SoundManager

/**
 * Dialog offering to save a sound, set it as ringtone or notification, or delete it.
 */
class SoundEditDialog : DialogFragment() {

    /**
     * These lookups go through requireView, so they work only after onCreateView has returned a
     * view; onViewCreated is their first use.
     */
    private val ringtoneButton by lazy { requireView().findViewById<View>(R.id.btn_save_ringtone) }
    private val notificationButton by lazy { requireView().findViewById<View>(R.id.btn_save_notification) }
    private val soundButton by lazy { requireView().findViewById<View>(R.id.btn_save_sound) }
    private val deleteButton by lazy { requireView().findViewById<View>(R.id.btn_delete) }

    private fun shareSound(activity: Activity, uri: Uri) {

        // The intent is a VIEW of the audio URI with read permission granted, so the app picked in
        // the chooser can open the content URI.
        val share = ShareCompat.IntentBuilder.from(activity)
            .intent
            .setAction(Intent.ACTION_VIEW)
            .setDataAndType(uri, "audio/mpeg")
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            // Any exception from starting the chooser is printed and swallowed.
            activity.startActivity(Intent.createChooser(share, activity.getString(R.string.set_sound_dialog_saved_share)))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun confirmNotification(sound: Sound) {
        // The activity is captured before the click handler dismisses the dialog, so the
        // permission callbacks use it rather than the fragment.
        val act = requireActivity() as MainActivity
        // Storage permission is requested first, then write-settings. The callback parameters are
        // ignored, so this code does not check a grant result itself.
        act.requestStoragePermission {
                _, _ ->
            act.requestWriteSettingsPermission { _, _ ->
                val ok = setAsNotification(sound)
                val view = findCoordinatorView(act)
                // setAsNotification returns Boolean?, so comparing with true treats both null and
                // false as failure.
                if (ok == true) {
                    Snackbar.make(view, R.string.set_sound_notification_success, Snackbar.LENGTH_SHORT).show()
                    act.showInterstitial(true)
                }
                else {
                    Snackbar.make(view, R.string.set_sound_notification_failed, Snackbar.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Built from requireContext on first access; onAttach forces that first access while a context
     * is attached.
     */
    private val soundStore by lazy { MediaStoreWriter(requireContext()) }

    private fun confirmSaveSound(sound: Sound) {
        val act = activity as MainActivity
        act.requestStoragePermission {
                _, _ ->

                val uri = soundStore.saveSound(sound)
                // A null URI from saveSound is taken as a failed save.
                if (uri != null) {
                    Snackbar.make(findCoordinatorView(act),act.getString(R.string.set_sound_dialog_saved), Snackbar.LENGTH_LONG)
                        .setAction(act.getString(R.string.set_sound_dialog_saved_open)) {
                            shareSound(act, uri)
                        }
                        .show()
                    act.showInterstitial(true)
                } else {
                    val view = findCoordinatorView(act)
                    Snackbar.make(view, R.string.set_sound_dialog_save_failed, Snackbar.LENGTH_SHORT).show()
                }
        }
    }

    /**
     * @return
     *  - null or false if failed
     *  - true if set
     */
    private fun setAsNotification(sound: Sound) : Boolean? {
        // SDK 28 and lower go through saveLegacy; higher versions insert the MediaStore row here.
        return if (Build.VERSION.SDK_INT <= 28)
            setNotificationLegacy(sound)
        else
            try {
                val values = soundStore.createContentValues(sound).apply {
                    put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true)
                }

                // insert may return null; the !! turns that into an exception, which the catch
                // below reports as null.
                val uri = soundStore.context.contentResolver
                    .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)!!

                // The row is created, then the audio is written into it, then it becomes the
                // default. If writing throws, the default is not changed.
                soundStore.writeSound(uri, sound)
                RingtoneManager.setActualDefaultRingtoneUri(
                    soundStore.context,
                    RingtoneManager.TYPE_NOTIFICATION,
                    uri)

                true
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

    }

    private fun setNotificationLegacy(sound: Sound): Boolean {
        return try {
            // The lambda adds the notification flag to the values that saveLegacy passes in.
            val uri = soundStore.saveLegacy(sound) { values ->
                values.put(MediaStore.Audio.AudioColumns.IS_NOTIFICATION, true)
            }
            RingtoneManager.setActualDefaultRingtoneUri(
                soundStore.context,
                RingtoneManager.TYPE_NOTIFICATION,
                uri)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }


    /**
     * Follows setAsNotification but uses IS_RINGTONE and TYPE_RINGTONE, and reports failure as
     * false instead of null.
     */
    private fun setAsRingtone(sound: Sound) : Boolean {
        return if (Build.VERSION.SDK_INT <= 28)
            setRingtoneLegacy(sound)
        else
            try {
                val values = soundStore.createContentValues(sound).apply {
                    put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
                }

                val uri = soundStore.context.contentResolver
                    .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values)!!

                soundStore.writeSound(uri, sound)
                RingtoneManager.setActualDefaultRingtoneUri(
                    soundStore.context,
                    RingtoneManager.TYPE_RINGTONE,
                    uri)
                true
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
    }

    private fun setRingtoneLegacy(sound: Sound) : Boolean {
        return try {
            val uri = soundStore.saveLegacy(sound) { values ->
                values.put(MediaStore.Audio.AudioColumns.IS_RINGTONE, true)
            }

            RingtoneManager.setActualDefaultRingtoneUri(
                soundStore.context,
                RingtoneManager.TYPE_RINGTONE,
                uri)
            true
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    private fun confirmRingtone(sound: Sound) {
        val act = requireActivity() as MainActivity
        act.requestStoragePermission {
                _, _ ->
            act.requestWriteSettingsPermission { _, _ ->
                val ok = setAsRingtone(sound)
                val view = findCoordinatorView(act)
                // A plain Boolean here, so no null case as in confirmNotification.
                if (ok) {
                    Snackbar.make(view, R.string.set_sound_ringtone_success, Snackbar.LENGTH_SHORT).show()
                    act.showInterstitial(true)
                }
                else {
                    Snackbar.make(view, R.string.set_sound_ringtone_failed, Snackbar.LENGTH_SHORT).show()
            }
            }
        }
    }

    /**
     * The !! makes a missing coordinator view throw a NullPointerException.
     */
    private fun findCoordinatorView(activity: Activity): View =
        activity.findViewById<View>(R.id.coordinator)!!

    /**
     * Resolved once, on first access. first throws NoSuchElementException if no loaded sound has
     * this ID. A missing argument gives a null id, which matches only a sound whose id is null.
     */
    private val sound : Sound by lazy {
        val id = requireArguments().getString("SoundID")
        SoundManager.getInstance(requireContext()).getSounds().first { it.id == id }
    }

    private fun updateDeleteVisibility() {
        // Only placeholders hide the delete button; otherwise it keeps its layout visibility.
        if (sound is SoundPlaceholder)
            deleteButton.visibility = View.GONE
    }

    private fun bindClickListeners() {
        // Each handler starts its action and then dismisses. Permission callbacks may therefore
        // run after the dialog is gone.
        ringtoneButton.setOnClickListener {
            confirmRingtone(sound)
            dismiss()
        }
        notificationButton.setOnClickListener {
            confirmNotification(sound)
            dismiss()
        }
        soundButton.setOnClickListener {
            confirmSaveSound(sound)
            dismiss()
        }
        deleteButton.setOnClickListener {
            // Deletion runs at once with no confirmation, and the Snackbar is shown without
            // checking a result.
            SoundManager.getInstance(requireContext()).deleteSound(sound)

            val view = findCoordinatorView(requireActivity())
            Snackbar.make(view, requireContext().getString(R.string.set_sound_dialog_deleted), Snackbar.LENGTH_LONG).show()
            dismiss()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateDeleteVisibility()
        bindClickListeners()
    }



    override fun getTheme(): Int =
        R.style.AppTheme_Dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)

        // requestFeature must come before the dialog's content is set, so it is done here on the
        // freshly created dialog.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // A transparent window background lets the inflated layout's own background and shape
        // show.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    private fun onItemClick(item: View) {
        dismiss()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading soundStore here forces the lazy writer to be built while a context is attached,
        // so later callbacks can use it after dismissal.
        Log.d("SoundManager", soundStore.toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.dialog_edit_sound_item, container, false)
        // A tap on the root view outside the buttons dismisses the dialog; onItemClick ignores its
        // argument.
        view.setOnClickListener { onItemClick(view) }
        return view
    }

    companion object {

        /**
         * Only the sound's ID goes into the arguments; the sound property fetches the Sound again
         * from SoundManager.
         */
        fun newInstance(sound: Sound) =
            SoundEditDialog().apply {
                arguments = Bundle().apply {
                    putString("SoundID", sound.id)
                }
            }
    }
}
