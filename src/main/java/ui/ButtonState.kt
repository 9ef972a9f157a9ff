package ui

import android.graphics.Color
import android.view.View

/** How one of the create screen's round buttons looks and what it does. */
data class ButtonState(
    val color: Int = Color.TRANSPARENT,
    val enabled: Boolean = false,
    val icon: Int = 0,
    val tint: Int = Color.WHITE,
    val onClick: () -> Unit = {},
    val visibility: Int = View.VISIBLE,
)
