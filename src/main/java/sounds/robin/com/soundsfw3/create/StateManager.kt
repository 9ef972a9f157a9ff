package sounds.robin.com.soundsfw3.create

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import sounds.robin.com.soundsfw3.create.StateManager.RecordingState.*

/** Where the create screen's take stands; each call moves it only from the states it follows. */
class StateManager {
    enum class RecordingState { IDLE, RECORDING, PLAYING, PAUSED, STOPPED }

    private val mutableState = MutableStateFlow(IDLE)
    val state: StateFlow<RecordingState> = mutableState.asStateFlow()

    fun clear() = move(IDLE, *RecordingState.values())

    fun start() = move(RECORDING, IDLE)

    fun stop() = move(STOPPED, RECORDING)

    fun pause() = move(PAUSED, PLAYING)

    fun resume() = move(PLAYING, STOPPED, PAUSED)

    /** An imported file replaces the take, unless one is being recorded. */
    fun importDone() = move(STOPPED, IDLE, STOPPED, PLAYING, PAUSED)

    private fun move(to: RecordingState, vararg from: RecordingState) {
        if (mutableState.value in from) mutableState.value = to
    }
}
