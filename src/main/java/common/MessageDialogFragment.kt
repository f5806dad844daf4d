package common

/** The message dialog, under the name the reward screens use. */
typealias MessageDialogFragment = dialog.MessageDialog
