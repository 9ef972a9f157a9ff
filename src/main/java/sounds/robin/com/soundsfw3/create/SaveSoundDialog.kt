/*
 * Shows a dialog where the user types a name for a recorded clip and saves it. onCreateView
 * inflates the layout, and onViewCreated then binds listeners, disables Save and shows the
 * keyboard. Saving starts from the Save button or the keyboard's Done action. It hides Save behind
 * a progress view and, on an IO coroutine, passes the view model's temp audio file and start/end
 * progress to SoundManager under a name built from the trimmed text. The optional listener then
 * runs on the main thread.
 */
package sounds.robin.com.soundsfw3.create

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.robinvanrodeman.seagull.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import remoteconfig.KeyboardUtils
import sounds.robin.com.soundsfw3.manager.SoundManager

class SaveSoundDialog : DialogFragment() {

    /**
     * These views are looked up lazily in the inflated layout, so they can only be read after
     * onCreateView has returned a view, since requireView throws otherwise.
     */
    val txtInput: EditText by lazy { requireView().findViewById<EditText>(R.id.txt_input) }
    val btnSave: Button by lazy { requireView().findViewById<Button>(R.id.btn_save) }
    val btnCancel: Button by lazy { requireView().findViewById<Button>(R.id.btn_cancel) }
    val prgLoading: View by lazy { requireView().findViewById<View>(R.id.prg_loading) }

    /**
     * Gets the view model through getOrCreate with the application context; saveSound reads the
     * temp file and trim range from it.
     */
    private val viewModel: CreateSoundViewModel by lazy {
        CreateSoundViewModel.getOrCreate(requireContext().applicationContext)
    }

    private fun disableSaveButton() {
        btnSave.isEnabled = false
    }

    private fun bindListeners() {
        txtInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Whitespace-only input counts as empty: "  " trims to length 0 and keeps Save
                // disabled, and null text also gives 0.
                btnSave.isEnabled = (s?.trim()?.length ?: 0) > 0
            }
        })
        btnSave.setOnClickListener {
            saveSound()
        }
        // Only IME_ACTION_DONE is consumed by returning true; other actions fall through to
        // default handling.
        txtInput.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Done saves only as the Save button would: with a name, and not while a save writes.
                if (btnSave.isEnabled && btnSave.visibility == View.VISIBLE) saveSound()
                true
            } else {
                false
            }
        }
        btnCancel.setOnClickListener {
            Firebase.analytics.logEvent("create_sound_dialog_savedialog_cancel", null)
            dismiss()
        }
    }

    /**
     * Invoked on the main thread after the file is written; when null, no one is notified.
     */
    var listener: (() -> Unit)? = null
    private fun saveSound() {
        // Hiding Save while the progress view shows stops a second press during the write.
        prgLoading.visibility = View.VISIBLE
        btnSave.visibility = View.GONE
        CoroutineScope(Dispatchers.IO).launch {
            // Read on the IO dispatcher; the !! below makes a null temp file throw inside the
            // coroutine before anything is saved.
            val tmpFile = this@SaveSoundDialog.viewModel.tempAudioFile

            SoundManager.getInstance(requireContext().applicationContext).save(
                tmpFile!!,
                SoundManager.makeFileName(txtInput.text.toString().trim()),
                this@SaveSoundDialog.viewModel.getStartProgress(),
                this@SaveSoundDialog.viewModel.getEndProgress()
            )
            // Switches to Main so the listener may touch UI; the analytics event after it is
            // logged back on the IO dispatcher.
            withContext(Dispatchers.Main) { listener?.invoke() }
            Firebase.analytics.logEvent("create_sound_dialog_saved_custom", null)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        // The field starts empty, so Save starts disabled until the watcher sees a non-blank name.
        disableSaveButton()
        KeyboardUtils.showKeyboard(txtInput)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to the container; the dialog adds the returned view itself.
        return layoutInflater.inflate(R.layout.dialog_save_sound, container, false)
    }

    override fun getTheme(): Int {
        return R.style.AppTheme_Dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.ThemeOverlay_MaterialComponents_Dialog_Alert)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The title feature has to be requested before the content view is set, and a transparent
        // window background lets the layout draw its own shape.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

}
