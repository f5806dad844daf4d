package dialog

import androidx.fragment.app.DialogFragment

/** A dialog laid over the screen; the discover screen closes it when a reward completes. */
class OverlayDialog : DialogFragment()
