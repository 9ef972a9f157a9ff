/*
 * Records or imports one sound into a single cache file, plays it back inside a trim window and
 * feeds a screen its button states, timer, bar histogram and playback progress. StateManager's
 * state is the hub: each change re-skins the clear, play and accept buttons through
 * applyRecordingState, and restarts the timer, histogram and progress loops through
 * transformLatest or flatMapLatest. Button clicks call the private actions, which drive the
 * recorder or the ExoPlayer first and then advance the state. initialize() has to run before a
 * take, since startRecording needs a prepared recorder and the button observer is launched there.
 * Callers share one instance from getOrCreate and release it with clear().
 */
package sounds.robin.com.soundsfw3.create

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.os.SystemClock
import android.util.Log
import android.view.View
import androidx.core.content.ContextCompat

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.MediaItem

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.robinvanrodeman.seagull.R

import com.google.android.exoplayer2.upstream.DefaultDataSource

import com.google.android.exoplayer2.ExoPlayer

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import linc.com.amplituda.Amplituda

import kotlinx.coroutines.Dispatchers

import com.google.android.exoplayer2.source.ProgressiveMediaSource

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.MutableStateFlow

import sounds.robin.com.soundsfw3.create.StateManager.RecordingState

import ui.ButtonState

import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory

class CreateSoundViewModel(
	private val context: Context,
) {
	private val tag = "CreateSoundViewModel"

	/**
	 * Main carries stateIn, shareIn and every button emission; ioScope runs the state observer and
	 * the decoding of imported files.
	 */
	private val scope = CoroutineScope(Dispatchers.Main)
	private val ioScope = CoroutineScope(Dispatchers.IO)

	val stateManager = StateManager()

	private val random = Random(System.currentTimeMillis())


	private val placeholderButton = ButtonState(visibility = View.GONE)
	/**
	 * Shown as is while PLAYING, PAUSED or STOPPED; applyRecordingState shows a disabled copy of
	 * it while IDLE or RECORDING.
	 */
	private val clearButton = ButtonState(
		color = context.getResources().getColor(android.R.color.white),
		enabled = true,
		icon = R.drawable.ic_cancel_cross,
		tint = Color.parseColor("#0F172A"),
		onClick = { clearRecording() },
		visibility = View.VISIBLE
	)
	/**
	 * Fills the play slot once a take is STOPPED, and resumeButton fills it while PAUSED; both
	 * call resumePlayback and differ only in colour.
	 */
	private val playButton = ButtonState(
		color = Color.parseColor("#BF2121"),
		enabled = true,
		icon = R.drawable.ic_baseline_play_arrow_24,
		onClick = { resumePlayback() },
		visibility = View.VISIBLE
	)
	private val resumeButton = ButtonState(
		color = Color.parseColor("#DE6562"),
		enabled = true,
		icon = R.drawable.ic_baseline_play_arrow_24,
		onClick = { resumePlayback() },
		visibility = View.VISIBLE
	)
	private val pauseButton = ButtonState(
		color = Color.parseColor("#DE6562"),
		enabled = true,
		icon = R.drawable.ic_baseline_pause_24,
		onClick = { pausePlayback() },
		visibility = View.VISIBLE
	)
	/**
	 * The lambda reads tempAudioFile when tapped, so it passes the current file; with no
	 * fileCallback set the tap does nothing.
	 */
	private val acceptButton = ButtonState(
		color = context.getResources().getColor(android.R.color.white),
		enabled = true,
		icon = R.drawable.ic_accept_check,
		tint = Color.parseColor("#0F172A"),
		onClick = { fileCallback?.invoke(tempAudioFile) },
		visibility = View.VISIBLE
	)

	/**
	 * Fills the play slot while IDLE, and stopButton fills it while RECORDING.
	 */
	private val recordButton = ButtonState(
		color = Color.parseColor("#DE6562"),
		enabled = true,
		icon = R.drawable.ic_mic,
		onClick = { startRecording() },
		visibility = View.VISIBLE
	)
	private val stopButton = ButtonState(
		color = Color.parseColor("#DE6562"),
		enabled = true,
		icon = R.drawable.baseline_stop_24,
		onClick = { stopRecording() },
		visibility = View.VISIBLE
	)

	private var startPosition = 0
	private var endPosition = 0
	private var lastSeekMs = 0L

	/**
	 * The MediaRecorder(Context) constructor exists only from API 31, so older devices use the
	 * deprecated no-argument one.
	 */
	private val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
		MediaRecorder(context)
	} else {
		@Suppress("DEPRECATION")
		MediaRecorder()
	}
	/**
	 * One file per instance: recordings and imports both overwrite it, and the player always loads
	 * it.
	 */
	var tempAudioFile = File.createTempFile("temp_recording", ".mp3", context.cacheDir)
		private set

	private val player = ExoPlayer.Builder(context).build()

	private val isRecordingMutable = MutableStateFlow(false)
	val isRecordingState = isRecordingMutable.asStateFlow()

	private val elapsedMutable = MutableStateFlow(0L)
	/**
	 * Eagerly starts at construction and keeps the last emitted value, so after a take it still
	 * holds the take's length in ms.
	 */
	val progressState = observeRecordingState().stateIn(
		scope,
		SharingStarted.Eagerly,
		0L
	)
	/**
	 * Cold, so each collector runs its own polling loop and its own end-of-window check.
	 */
	val progressFlow = createProgressFlow()
	// The bars of an imported file, as they are read.
	private val importedHistogram = MutableSharedFlow<List<Float>>()
	/**
	 * With a replay of one, a new collector first gets the newest bar list while the upstream is
	 * active.
	 */
	val histogramFlow = createHistogramFlow().shareIn(
		scope,
		SharingStarted.WhileSubscribed(),
		1
	)

	private val emptyFlow = emptyFlow<Nothing>()
	private val clearButtonFlow = MutableStateFlow(clearButton)
	val clearButtonState = clearButtonFlow.asStateFlow()

	private val playButtonFlow = MutableStateFlow(playButton)
	val playButtonState = playButtonFlow.asStateFlow()

	private val acceptButtonFlow = MutableStateFlow(acceptButton)
	val acceptButtonState = acceptButtonFlow.asStateFlow()

	val recordingStateFlow = stateManager.state.map { it == RecordingState.RECORDING }
	val playerStateFlow = stateManager.state.map { it == RecordingState.PLAYING }

	/**
	 * -1 means no histogram yet; fileHistogram and finishRecording set them to 0 and the last
	 * bar's index.
	 */
	private var startIndex = -1
	private var endIndex = -1

	/**
	 * Fractions of the duration: progress pauses playback on reaching endProgress, and
	 * rewindPlayer seeks back to startProgress.
	 */
	private var endProgress = 1.0
	private var startProgress = 0.0

	var fileCallback: ((File) -> Unit)? = null

	/**
	 * prepareRecorder also resets the trim window to 0..1 and the indices to -1 before the state
	 * is cleared.
	 */
	private fun clearRecording(){
		player.pause()
		prepareRecorder()
		stateManager.clear()
		Firebase.analytics.logEvent("create_sound_dialog_clear_recording", null)
	}
	/**
	 * The flows below tick every TICK_MS while their state lasts: the recording time in ms, the
	 * histogram's bars as 0..1 and the playback position as a 0..1 fraction of the duration.
	 */
	private fun observeRecordingState(): Flow<Long> {
		// transformLatest cancels the running timer on the next state change, and PLAYING, PAUSED
		// and STOPPED emit nothing, so the count freezes at the take's length.
		return stateManager.state.transformLatest { recording ->
			// Counts up while a take records and keeps its length after; a cleared take reads 0.
			if (recording == RecordingState.RECORDING) emitAll(createTimerFlow(0L))
			if (recording == RecordingState.IDLE) emit(0L)
		}
	}

	private fun createHistogramFlow(): Flow<List<Float>> {
		val recordingFlow = stateManager.state.transformLatest { recording ->
			// A bar per tick: the loudest the microphone heard since the last one. The recorder is
			// read only while the state still says RECORDING, as a stopped one throws.
			val bars = mutableListOf<Float>()
			while (recording == RecordingState.RECORDING && stateManager.state.value == recording) {
				// maxAmplitude reports the peak since the previous call on a 0..32767 scale, so
				// 16384 gives about 0.5.
				bars.add(recorder.maxAmplitude / 32767f)
				emit(bars.toList())
				delay(TICK_MS)
			}
		}

		// Live bars, imported bars and state-driven lists all land in one stream; IDLE empties it
		// and STOPPED replaces the live bars with ones decoded from the file.
		return merge(recordingFlow, importedHistogram, stateManager.state.flatMapLatest { state ->
			Log.d(tag, "createHistogram: State is $state")
			when (state) {
				RecordingState.IDLE -> flowOf(emptyList<Float>())
				RecordingState.RECORDING, RecordingState.PLAYING, RecordingState.PAUSED -> emptyFlow()
				// get() blocks until Amplituda has read the whole file, hence flowOn(IO);
				// fileHistogram also resets the indices to the decoded bar count.
				RecordingState.STOPPED -> flow { emit(fileHistogram(Amplituda(context).processAudio(tempAudioFile).get().amplitudesAsList())) }.flowOn(Dispatchers.IO)
			}
		})
	}

	private fun createProgressFlow(): Flow<Double>{
		val progressFlow = stateManager.state.transformLatest { recording ->
			while (recording == RecordingState.PLAYING) {
				emit(player.currentPosition)
				delay(TICK_MS)
			}
		}

		// Position over duration: at 1500 of 3000 ms progress is 0.5, and with endProgress 0.5
		// playback pauses and rewinds to the window start.
		return progressFlow.map { position -> position.toDouble() / player.duration }.onEach { progress ->
			if (progress >= endProgress) {
				Log.d(tag, "Progress crossed end thresshold, pausing")
				player.pause()
				onPlaybackEnded()
			}
		}
	}
	/**
	 * Launched on the main scope so that callers need not suspend.
	 */
	private fun emitRecordingState(recording: Boolean) {
		scope.launch {
			Log.d(tag, "Emitting recording state [$recording]")
			isRecordingMutable.emit(recording)
		}
	}

	/**
	 * start is pushed back by elapsed so that the count resumes from it: with 500 the first value
	 * is 500, and with 0 it counts from now.
	 */
	private fun createTimerFlow(elapsed: Long): Flow<Long> {
		return flow {
			val start = SystemClock.elapsedRealtime() - elapsed
			while (true) {
				emit(SystemClock.elapsedRealtime() - start)
				delay(TICK_MS)
			}
		}
	}

	/** The file's amplitudes (0..100) as 0..1 bars; the trim window's indices then span them all. */
	private fun fileHistogram(amplitudes: List<Int>): List<Float> {
		// Side effect on the window: 200 amplitudes give endIndex 199, and an amplitude of 50
		// becomes 0.5.
		startIndex = 0
		setEndIndex(amplitudes.size - 1)
		return amplitudes.map { it.toFloat() / 100 }
	}

	/**
	 * Each call launches another collector, so it runs once from initialize; the button updates
	 * themselves hop back to Main in applyRecordingState.
	 */
	private fun observeRecorderStateChanges() {
		stateManager.state
			.onEach { state ->
				Log.d(tag, "recording state is ${state}")
				applyRecordingState(state)
			}
			.launchIn(ioScope)
	}

	private fun loadAudioFile(file: File) {
		Log.d(tag, "Mediaplayer loading audio file")
		// Constant-bitrate seeking lets seekTo work on files without a seek index, such as the AAC
		// ADTS stream the recorder writes.
		player.setMediaSource(
			ProgressiveMediaSource.Factory(
				DefaultDataSource.Factory(
					context
				),
				DefaultExtractorsFactory().setConstantBitrateSeekingEnabled(true)
			)
				.createMediaSource(
					MediaItem.fromUri(
						Uri.parse(file.absolutePath)
					)
				)
		)

		player.repeatMode = Player.REPEAT_MODE_OFF
		player.setHandleAudioBecomingNoisy(true)
		// prepare() must not start sound; playback begins only through resumePlayback.
		player.playWhenReady = false

		player.addListener(object : Player.Listener {
			override fun onEvents(player: Player, events: Player.Events) {
				super.onEvents(player, events)
				events.let {
					(0 until it.size()).map { index -> it.get(index) }
						.forEach { eventType ->
							Log.d(tag, "Exoplayer event flag $eventType")
							Log.d(tag, "Exoplayer duration after ${this@CreateSoundViewModel.player.currentPosition}")
						}
				}
			}

			// A natural end of the file is handled like reaching endProgress: pause, PAUSED state
			// and a rewind.
			override fun onPlaybackStateChanged(state: Int) {
				super.onPlaybackStateChanged(state)
				if (state == Player.STATE_ENDED) {
					Log.d(tag, "mediaplayer state ended")
					onPlaybackEnded()
				}
			}
		})

		player.prepare()
		// player.duration is read as the duration in milliseconds; it is only valid once the item is
		// prepared, so this must stay after player.prepare().
		endPosition = player.duration.toInt()
	}

	private fun onPlaybackEnded() {
		player.pause()
		stateManager.pause()
		// Seeking to the window start means the next resume plays from startProgress rather than
		// from the end.
		rewindPlayer()
	}

	private fun pausePlayback() {
		Log.d(tag, "Mediaplayer pausing")
		player.pause()
		stateManager.pause()
		Firebase.analytics.logEvent("create_sound_dialog_pause", null)
	}

	/**
	 * Runs before the state turns STOPPED, so the window is first sized from the live bars and
	 * later resized when the STOPPED decode calls fileHistogram.
	 */
	private fun finishRecording() {
		startIndex = 0
		// Blocks until the histogram has produced its first value
		runBlocking {
			Log.d(tag, "Fetching first from histogram, npe?")
			val list = histogramFlow.first()
			// A list of 90 live bars gives an endIndex of 89.
			setEndIndex(list.size - 1)
		}
		loadAudioFile(tempAudioFile)

		emitRecordingState(false)
	}

	fun initialize() {
		prepareRecorder()
		observeRecorderStateChanges()
		initPlaceholder()
	}

	private fun initPlaceholder() {
	}
	/**
	 * reset() returns the recorder to its initial state; without microphone permission it stays
	 * there until the next call.
	 */
	fun prepareRecorder() {
		startProgress = 0.0
		endProgress = 1.0
		startIndex = -1
		endIndex = -1
		recorder.reset()
		if (!microphoneAllowed()) return
		// MediaRecorder requires this order: source, then output format, then encoder and its
		// settings, with prepare() last.
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
		recorder.setAudioSamplingRate(48000)
		recorder.setOutputFile(tempAudioFile.absolutePath)
		recorder.prepare()
	}

	/** Until the user allows the microphone, the recorder stays unset and no take starts. */
	fun microphoneAllowed() =
		ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

	private fun resumePlayback() {
		Log.d(tag, "Mediaplayer resume playing pos[${player.currentPosition}]")
		player.play()
		stateManager.resume()
		Firebase.analytics.logEvent("create_sound_dialog_resume_playing", null)
	}

	private fun rewindPlayer() {
		// With startProgress 0.25 and a duration of 8000 ms this seeks to 2000.
		val position = (startProgress * player.duration).toLong()
		Log.d(tag, "Rewinding to [${position}]")
		player.seekTo(position)
	}

	/**
	 * Without permission this is a no-op, since the recorder was left unprepared.
	 */
	private fun startRecording() {
		if (!microphoneAllowed()) return
		Log.d(tag, "Starting recorder")
		recorder.start()
		Log.d(tag, "Started recorder")
		emitRecordingState(true)
		stateManager.start()

		Firebase.analytics.logEvent("create_sound_dialog_start_Recording", null)
	}

	private fun stopRecording() {
		Log.d(tag, "Stopping recorder")
		// stop() finalises the temp file before finishRecording loads it into the player.
		recorder.stop()
		finishRecording()
		stateManager.stop()

		Firebase.analytics.logEvent("create_sound_dialog_stop_recording", null)
	}

	/**
	 * The disabled copies keep the original click handlers but set enabled to false and use the
	 * disabled tint.
	 */
	private fun applyRecordingState(state: RecordingState) {
		scope.launch {
			val disabledColor =
				context.getResources().getColor(R.color.btn_create_sound_disabled)
			val disabledClear = clearButton.copy(
				enabled = false,
				tint = disabledColor
			)
			val disabledAccept = acceptButton.copy(
				enabled = false,
				tint = disabledColor
			)

			when (state) {
				RecordingState.IDLE -> {
					clearButtonFlow.emit(disabledClear)
					playButtonFlow.emit(recordButton)
					acceptButtonFlow.emit(disabledAccept)
				}

				RecordingState.RECORDING -> {
					clearButtonFlow.emit(disabledClear)
					playButtonFlow.emit(stopButton)
					acceptButtonFlow.emit(disabledAccept)
				}

				RecordingState.PLAYING -> {
					clearButtonFlow.emit(clearButton)
					playButtonFlow.emit(pauseButton)
					acceptButtonFlow.emit(acceptButton)
				}

				RecordingState.PAUSED -> {
					clearButtonFlow.emit(clearButton)
					playButtonFlow.emit(resumeButton)
					acceptButtonFlow.emit(acceptButton)
				}

				RecordingState.STOPPED -> {
					clearButtonFlow.emit(clearButton)
					playButtonFlow.emit(playButton)
					acceptButtonFlow.emit(acceptButton)
				}
			}
		}
	}

	fun setIndex(isStart: Boolean, index: Int) {
		if (isStart) {
			this.startIndex = index
		} else {
			this.endIndex = index
		}
	}

	/**
	 * A progress of 0.5 on a 4000 ms file seeks to 2000 ms.
	 */
	fun seekToProgress(progress: Double) {
		val positionMs = player.duration * progress
		Log.d(tag, "Seeking to progress[$progress] in MS [$positionMs]")
		player.seekTo(positionMs.toLong())
		Log.d(
			tag,
			"Mediaplayer currentPosition [${player.currentPosition} - ${player.duration}] - State:[${player.playbackState}]"
		)
	}

	fun importAudioFile(fileUri: Uri) {
		// Opening the output stream truncates the temp file, and the imported content replaces any
		// recording.
		val outputStream: FileOutputStream = FileOutputStream(tempAudioFile)
		val inputStream: InputStream? = context.contentResolver.openInputStream(fileUri)
		inputStream?.copyTo(outputStream)
		inputStream?.close()
		outputStream.close()
		loadAudioFile(tempAudioFile)

		// The amplitudes are divided by 100 into floats and shown as the histogram. Reading them
		// takes the whole file, so it runs off the main thread.
		ioScope.launch {
			val amplituda = Amplituda(context)
			val result = amplituda.processAudio(tempAudioFile).get()
			val amplitudeList = result.amplitudesAsList()
			importedHistogram.emit(fileHistogram(amplitudeList))
		}

		// The state advances before decoding finishes; the bars arrive later through
		// importedHistogram.
		stateManager.importDone()

		Firebase.analytics.logEvent("create_sound_dialog_import_file", null)
	}


	fun getStartIndex(): Int = startIndex

	fun getEndIndex(): Int = endIndex

	fun getStartProgress(): Double = startProgress

	fun getEndProgress(): Double = endProgress

	fun setEndIndex(index: Int) {
		this.endIndex = index
	}

	fun setStartProgress(startProgress: Double) {
		this.startProgress = startProgress
		// startPosition and endPosition keep the same bounds in ms, using the duration at the time
		// of the call.
		this.startPosition = (startProgress * player.duration).toInt()
	}

	fun setEndProgress(endProgress: Double) {
		this.endProgress = endProgress
		this.endPosition = (endProgress * player.duration).toInt()
	}

	companion object {
		/** One step of the timer, the histogram and the progress; the timeline labels 12 bars as 12 * 32 ms. */
		private const val TICK_MS = 32L

		private var instance: CreateSoundViewModel? = null

		/**
		 * Only the first context is used; later calls return the existing instance whatever
		 * context they pass.
		 */
		fun getOrCreate(appContext: Context): CreateSoundViewModel {
			if (instance == null) {
				instance = CreateSoundViewModel(appContext)
			}

			return instance!!
		}

		/**
		 * The recorder and player of the old instance are released and the reference is dropped.
		 */
		fun clear() {
			// After release neither object can be used, so the next getOrCreate builds a fresh
			// instance.
			instance?.run { recorder.release(); player.release() }
			instance = null
		}
	}
}
