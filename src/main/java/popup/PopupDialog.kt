package popup

import androidx.fragment.app.DialogFragment

/** A pop-up the server announces; the discover screen closes it when a reward completes. */
class PopupDialog : DialogFragment()
