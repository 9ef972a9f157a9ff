package helpers

import android.content.Context

/** Holds the context that a screen's helpers work in. */
class ContextHelper(context: Context)
