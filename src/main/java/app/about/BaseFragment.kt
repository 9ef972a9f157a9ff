package app.about

import androidx.fragment.app.Fragment

/** The base of the main screen's fragments. */
open class BaseFragment : Fragment()
