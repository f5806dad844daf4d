package notice

import androidx.fragment.app.DialogFragment

/** A notice; the discover screen closes it when a reward completes. */
class NoticeDialog : DialogFragment()
