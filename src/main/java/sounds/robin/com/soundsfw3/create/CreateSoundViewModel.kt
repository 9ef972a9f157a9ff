package sounds.robin.com.soundsfw3.create

import android.content.Context
import android.graphics.Color
import android.media.MediaRecorder
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.View

import c2.c1_2
import c2.f0_2

import com.google.firebase.Firebase
import com.google.firebase.analytics.analytics
import com.robinvanrodeman.seagull.R

import h2.k_2

import j2.x_2

import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

import kotlin.random.Random

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import linc.com.amplituda.Amplituda

import mc.t0_2

import p2.c0_2

import pc.d_2
import pc.e0_2
import pc.f_2
import pc.k0_2

import sounds.robin.com.soundsfw3.create.StateManager.RecordingState

import ui.ButtonState

import v2.m_2

class CreateSoundViewModel(
	private val context: Context,
) {
	private val tag = "CreateSoundViewModel"

	/**
	 * UI-bound work runs on scope, state observation on ioScope.
	 */
	private val scope = CoroutineScope(t0_2.b())
	private val ioScope = CoroutineScope(t0_2.c())

	val stateManager = StateManager()

	/**
	 * Seeded from wall-clock time; not read in the methods shown.
	 */
	private val timer = Random(System.currentTimeMillis())


	private val placeholderButton = ButtonState(visibility = View.GONE)
	private val clearButton = ButtonState(
		color = context.getResources().getColor(android.R.color.white),
		enabled = true,
		icon = R.drawable.ic_cancel_cross,
		tint = Color.parseColor("#0F172A"),
		onClick = { clearRecording() },
		visibility = View.VISIBLE
	)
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
	private val acceptButton = ButtonState(
		color = context.getResources().getColor(android.R.color.white),
		enabled = true,
		icon = R.drawable.ic_accept_check,
		tint = Color.parseColor("#0F172A"),
		onClick = { fileCallback?.invoke(tempAudioFile) },
		visibility = View.VISIBLE
	)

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

	private val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
		MediaRecorder(context)
	} else {
		@Suppress("DEPRECATION")
		MediaRecorder()
	}
	/**
	 * Created once per view model; every recording and import overwrites this same file.
	 */
	var tempAudioFile = File.createTempFile("temp_recording", ".mp3", context.cacheDir)
		private set

	private val player = x_2.b_2(context).e()

	private val isPlayingMutable = k0_2.a(false)
	val isPlayingState = f_2.a(isPlayingMutable)

	private val elapsedMutable = k0_2.a(0L)
	val progressState = f_2.G(
		observeRecordingState(),
		scope,
		e0_2.a.d(),
		0L
	)
	val progressFlow = createProgressFlow()
	val histogramFlow = f_2.F(
		createHistogramFlow(),
		scope,
		e0_2.a_2.b(e0_2.a, 0L, 0L, 3, null),
		1
	)

	private val emptyFlow = f_2.m()
	private val clearButtonFlow = k0_2.a(clearButton)
	val clearButtonState = f_2.a(clearButtonFlow)

	private val playButtonFlow = k0_2.a(playButton)
	val playButtonState = f_2.a(playButtonFlow)

	private val acceptButtonFlow = k0_2.a(acceptButton)
	val acceptButtonState = f_2.a(acceptButtonFlow)

	val recordingStateFlow = stateManager.state.map { it == RecordingState.RECORDING }
	val playerStateFlow = stateManager.state.map { it == RecordingState.PLAYING }

	private var startIndex = -1
	private var endIndex = -1

	private var endProgress = 1.0
	private var startProgress = 0.0

	var fileCallback: ((File) -> Unit)? = null

	private fun clearRecording(){
		prepareRecorder()
		stateManager.clear()
		Firebase.analytics.logEvent("create_sound_dialog_clear_recording", null)
	}
	/**
	 * Several lambdas below have empty bodies, so their result type is Unit, not the Long or Float
	 * the declared flow types name; the values these flows carry cannot be read from this file.
	 */
	private fun observeRecordingState(): d_2<Long> {
		return f_2.C(
			f_2.H(
				stateManager.state
			) { recording, _ ->
			}
		)  { value, t ->
		}
	}

	private fun createHistogramFlow(): d_2<List<Float>> {
		val recordingFlow = f_2.H(
			stateManager.state
		) { recording, _ ->

		}

		return f_2.A(recordingFlow, f_2.r(stateManager.state) { state ->
			Log.d(tag, "createHistogram: State is $state")
			when (state) {
				RecordingState.IDLE -> f_2.w(emptyList<Float>())
				RecordingState.RECORDING, RecordingState.PLAYING, RecordingState.PAUSED -> f_2.m()
				RecordingState.STOPPED -> f_2.u { }
			}
		})
	}

	private fun createProgressFlow(): d_2<Double>{
		val progressFlow = f_2.H(stateManager.state) { recording, _ ->

		}

		// Position over duration gives a 0..1 fraction; once it reaches endProgress the player is
		// paused and rewound, so playback loops within the chosen start..end window.
		return f_2.B(progressFlow.map { position -> position.toDouble() / player.i() }) { progress, _ ->
			if (progress >= endProgress) {
				Log.d(tag, "Progress crossed end thresshold, pausing")
				player.c()
				onPlaybackEnded()
			}
		}
	}
	private fun emitRecordingState(recording: Boolean) {
		scope.launch {
			Log.d(tag, "Emitting recording state [$recording]")
			isPlayingMutable.emit(recording)
		}
	}

	private fun createTimerFlow(elapsed: Long): d_2<Long> {
		return f_2.u { emit ->

		}
	}

	private fun observeRecorderStateChanges() {
		f_2.x(
			f_2.B(
				stateManager.state
			) { state ->
				Log.d(tag, "recording state is ${state}")
				applyRecordingState(state)
			},
			ioScope
		)
	}

	private fun loadAudioFile(file: File) {
		Log.d(tag, "Mediaplayer loading audio file")
		player.a(
			c0_2.b_2(
				k_2.a_2(
					context
				),
				m_2().h(true)
			)
				.b(
					f0_2.c(
						Uri.parse(file.absolutePath)
					)
				)
		)

		player.z(0)
		player.d(true)
		player.q(false)

		player.A(object : c1_2.d_2 {
			override fun D(player: c1_2, events: c1_2.c_2) {
				super.D(player, events)
				events.let {
					(0 until it.b()).map { index -> it.a(index) }
						.forEach { eventType ->
							Log.d(tag, "Exoplayer event flag $eventType")
							Log.d(tag, "Exoplayer duration after ${this@CreateSoundViewModel.player.G()}")
						}
				}
			}

			override fun K(state: Int) {
				super.K(state)
				// 4 is the ended playback state
				if (state == 4) {
					Log.d(tag, "mediaplayer state ended")
					onPlaybackEnded()
				}
			}
		})

		player.b()
		// player.i() is read as the duration in milliseconds; it is only valid once the item is
		// prepared, so this must stay after player.b().
		endPosition = player.i().toInt()
	}

	private fun onPlaybackEnded() {
		stateManager.pause()
		rewindPlayer()
	}

	private fun pausePlayback() {
		Log.d(tag, "Mediaplayer pausing")
		player.c()
		stateManager.pause()
		Firebase.analytics.logEvent("create_sound_dialog_pause", null)
	}

	private fun finishRecording() {
		startIndex = 0
		// Blocks until the histogram has produced its first value
		runBlocking {
			Log.d(tag, "Fetching first from histogram, npe?")
			val list = histogramFlow.first()
			// For a histogram of 120 bars this sets endIndex to 119; an empty list gives -1, the
			// same as the unset value prepareRecorder writes.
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
	 * reset() must come first; MediaRecorder only accepts source, format, encoder and output file
	 * in this order before prepare(). Calling this also restores the full 0..1 window and the -1
	 * "unset" indices.
	 */
	private fun prepareRecorder() {
		recorder.reset()
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
		// AAC in ADTS framing is written even though the temp file ends in ".mp3".
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS)
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
		recorder.setAudioSamplingRate(48000)
		recorder.setOutputFile(tempAudioFile.absolutePath)
		recorder.prepare()

		// A new take resets the trim window to the whole clip.
		startProgress = 0.0
		endProgress = 1.0
		startIndex = -1
		endIndex = -1
	}

	private fun resumePlayback() {
		Log.d(tag, "Mediaplayer resume playing pos[${player.G()}]")
		player.g()
		stateManager.resume()
		Firebase.analytics.logEvent("create_sound_dialog_resume_playing", null)
	}

	private fun rewindPlayer() {
		// startProgress is a 0..1 fraction of the duration: 0.25 of a 8000 ms clip rewinds to 2000
		// ms.
		val position = (startProgress * player.i()).toLong()
		Log.d(tag, "Rewinding to [${position}]")
		player.o(position)
	}

	private fun startRecording() {
		Log.d(tag, "Starting recorder")
		recorder.start()
		Log.d(tag, "Started recorder")
		emitRecordingState(true)
		stateManager.start()

		Firebase.analytics.logEvent("create_sound_dialog_start_Recording", null)
	}

	private fun stopRecording() {
		Log.d(tag, "Stopping recorder")
		// stop() must come before the file is loaded for playback, or the file is still being
		// written.
		recorder.stop()
		// finishRecording runs before the state moves to STOPPED, so the histogram is read while
		// the state is still RECORDING.
		finishRecording()
		stateManager.stop()

		Firebase.analytics.logEvent("create_sound_dialog_stop_recording", null)
	}

	/**
	 * Runs on scope even though it is called from ioScope, so the button flows are updated off the
	 * io dispatcher. Each state maps to one fixed triple of clear, play and accept buttons.
	 */
	private fun applyRecordingState(state: RecordingState) {
		scope.launch {
			val disabledColor =
				context.getResources().getColor(R.color.btn_create_sound_disabled)
			// Disabled copies keep the click handlers; only enabled and tint change.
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

	/**
	 * Indices are stored as given, with no range check against the histogram or each other.
	 */
	fun setIndex(isStart: Boolean, index: Int) {
		if (isStart) {
			this.startIndex = index
		} else {
			this.endIndex = index
		}
	}

	/**
	 * progress is a 0..1 fraction of the duration; values outside it produce positions before 0 or
	 * past the end.
	 */
	fun seekToProgress(progress: Double) {
		val positionMs = player.i() * progress
		Log.d(tag, "Seeking to progress[$progress] in MS [$positionMs]")
		player.o(positionMs.toLong())
		Log.d(
			tag,
			"Mediaplayer currentPosition [${player.G()} - ${player.i()}] - State:[${player.t()}]"
		)
	}

	fun importAudioFile(fileUri: Uri) {
		// Opening the stream truncates the recorded file before the import is known to succeed; if
		// openInputStream returns null the file stays empty.
		val outputStream: FileOutputStream = FileOutputStream(tempAudioFile)
		val inputStream: InputStream? = context.contentResolver.openInputStream(fileUri)
		inputStream?.copyTo(outputStream)
		inputStream?.close()

		// The amplitudes are divided by 100 into floats, but the mapped list is not stored or
		// emitted.
		scope.launch {
			val amplituda = Amplituda(context)
			val result = amplituda.processAudio(tempAudioFile).get()
			val amplitudeList = result.amplitudesAsList()
			amplitudeList.map { it.toFloat() / 100 }
		}

		// importDone() is called at once, without waiting for the amplitude job above.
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

	/**
	 * startPosition is the fraction in milliseconds: 0.5 of 6000 ms gives 3000.
	 */
	fun setStartProgress(startProgress: Double) {
		this.startProgress = startProgress
		this.startPosition = (startProgress * player.i()).toInt()
	}

	fun setEndProgress(endProgress: Double) {
		this.endProgress = endProgress
		this.endPosition = (endProgress * player.i()).toInt()
	}

	companion object {
		/**
		 * One instance per process; the Context given to the first getOrCreate is kept until
		 * clear(), so an application context is expected.
		 */
		private var instance: CreateSoundViewModel? = null

		fun getOrCreate(appContext: Context): CreateSoundViewModel {
			if (instance == null) {
				instance = CreateSoundViewModel(appContext)
			}

			return instance!!
		}

		/**
		 * Only the reference is dropped; the recorder and player of the old instance are not
		 * released here.
		 */
		fun clear() {
			instance = null
		}
	}
}
