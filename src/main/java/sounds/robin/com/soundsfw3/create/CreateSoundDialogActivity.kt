/*
 * Drives the create-sound screen's views from CreateSoundViewModel. Each flow the model exposes is
 * collected in the lifecycle scope and drawn into a button, the time text, the histogram bars or
 * the timeline. The latest histogram is kept in a field so that playback scrolling and the trim
 * slider can turn fractions of the clip into bar indices and pixels. The slider's two thumbs set
 * the model's start and end progress and bar indices, seek to the start and redraw the bars. When
 * the model's file callback fires, SaveSoundDialog is shown, and the screen finishes when the
 * dialog calls back.
 */
package sounds.robin.com.soundsfw3.create

import adapter.SoundsAdapter
import android.Manifest
import android.content.res.ColorStateList
import android.os.Bundle
import android.widget.ImageButton
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.slider.RangeSlider
import com.robinvanrodeman.seagull.R
import items.ProgressListItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import ui.ButtonState

/**
 * The screen that records or imports a new sound, plays it, trims it and hands it to SaveSoundDialog.
 * All of its state lives in the process's CreateSoundViewModel.
 */
class CreateSoundDialogActivity : AppCompatActivity() {
    /**
     * Lazy, so the model is first reached in onCreate, when the application context is available.
     */
    private val viewModel by lazy { CreateSoundViewModel.getOrCreate(applicationContext) }
    /**
     * Only one item class is shown here: each histogram bar becomes a ProgressListItem in
     * view_progress_listitem.
     */
    private val adapter by lazy { SoundsAdapter(this, mapOf(ProgressListItem::class.java to R.layout.view_progress_listitem), mutableListOf()) }
    /**
     * A cancelled pick gives null, and nothing is imported.
     */
    private val pickAudio = registerForActivityResult(ActivityResultContracts.GetContent()) { uri ->
        if (uri != null) viewModel.importAudioFile(uri)
    }
    /**
     * After a refusal the recorder is not prepared; the request is launched again only on a fresh
     * creation, at the end of onCreate.
     */
    private val askMicrophone = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) viewModel.prepareRecorder()
    }
    /**
     * The latest bar values from histogramFlow; empty until the first value arrives. showHistogram
     * scales each value by the histogram height.
     */
    private var histogram = emptyList<Float>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_sound)
        val timeline = findViewById<SoundProgressTimelineView>(R.id.view_timeline)
        val bars = findViewById<RecyclerView>(R.id.lst_histogram)
        val trim = findViewById<RangeSlider>(R.id.sld_trim)
        // Horizontal, so the x scroll offset equals bar index times bar width.
        bars.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        bars.adapter = adapter

        bind(R.id.btn_clear, viewModel.clearButtonState)
        bind(R.id.btn_play, viewModel.playButtonState)
        bind(R.id.btn_accept, viewModel.acceptButtonState)
        val btnImport = findViewById<TextView>(R.id.btn_import)
        btnImport.setOnClickListener { pickAudio.launch("audio/*") }
        // Import is disabled for as long as the recording flow reports true.
        collect(viewModel.recordingStateFlow) { btnImport.isEnabled = !it }
        val time = findViewById<TextView>(R.id.txt_time)
        // Seconds and hundredths, as the timeline labels them.
        collect(viewModel.progressState) { ms -> time.text = getString(R.string.create_sound_time, ms / 1000 % 60, ms % 1000 / 10) }
        // finishRecording waits for the histogram's latest value, which only a collector keeps.
        collect(viewModel.histogramFlow) {
            histogram = it
            // An empty histogram resets both trim thumbs to cover the whole clip, from 0 to 1.
            if (it.isEmpty()) trim.values = listOf(0f, 1f)
            showHistogram()
            timeline.setHistogramItems(it)
        }
        collect(viewModel.progressFlow) { progress ->
            val width = resources.getDimensionPixelSize(R.dimen.progress_listitemview_width)
            // Progress is a fraction of the clip: at 0.5, with 40 bars that are 10 px wide, the
            // target offset is x = 200.
            val x = (progress * histogram.size * width).toInt()
            // scrollBy takes a delta, so the current offset is subtracted: at an offset of 150
            // this scrolls 50 more.
            bars.scrollBy(x - bars.computeHorizontalScrollOffset(), 0)
        }
        // The labels move with the bars, by hand or by playback, so each stays over its bars.
        bars.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) = timeline.scrollTimeLineBy(dx, 0)
        })
        // The trim window is a fraction of the clip, and the bars it leaves out are shown disabled.
        trim.addOnChangeListener { slider, _, _ ->
            val (start, end) = slider.values
            viewModel.setStartProgress(start.toDouble())
            viewModel.setEndProgress(end.toDouble())
            // With 40 bars and thumbs at 0.25 and 0.5, the kept bars are indices 10 through 19.
            // The end index is inclusive, hence the minus one.
            viewModel.setIndex(true, (start * histogram.size).toInt())
            viewModel.setIndex(false, (end * histogram.size).toInt() - 1)
            // Seeks the model to the start of the new window.
            viewModel.seekToProgress(start.toDouble())
            showHistogram()
        }
        // The dialog's listener finishes this screen when the dialog calls back.
        viewModel.fileCallback = {
            SaveSoundDialog().apply { listener = { finish() } }.show(supportFragmentManager, "save_sound")
        }
        viewModel.initialize()
        // Asked only on a first creation, not after recreation, and only when the microphone isn't
        // already allowed.
        if (savedInstanceState == null && !viewModel.microphoneAllowed()) askMicrophone.launch(Manifest.permission.RECORD_AUDIO)
    }

    private fun showHistogram() {
        val height = resources.getDimensionPixelSize(R.dimen.create_sound_histogram_height)
        // Inclusive range of kept bars; every bar outside it is built as disabled.
        val kept = viewModel.getStartIndex()..viewModel.getEndIndex()
        // Each bar value is scaled by the histogram height in pixels: 0.5 at 120 px gives a 60 px
        // bar.
        adapter.setItems(histogram.mapIndexed { index, bar -> ProgressListItem((bar * height).toInt(), index !in kept) })
    }

    /**
     * Draws each ButtonState the flow emits onto the button, including a new click listener that
     * runs that state's onClick.
     */
    private fun bind(id: Int, states: Flow<ButtonState>) {
        val button = findViewById<ImageButton>(id)
        collect(states) { state ->
            button.backgroundTintList = ColorStateList.valueOf(state.color)
            button.imageTintList = ColorStateList.valueOf(state.tint)
            button.setImageResource(state.icon)
            button.isEnabled = state.enabled
            button.visibility = state.visibility
            button.setOnClickListener { state.onClick() }
        }
    }

    /**
     * Runs in lifecycleScope, so collection is cancelled when the activity is destroyed.
     */
    private fun <T> collect(flow: Flow<T>, action: (T) -> Unit) {
        lifecycleScope.launch { flow.collect { action(it) } }
    }
}
