package account

import android.app.Activity

/** The password screen closes the same way once its snackbar has been seen. */
class PasswordSnackbarCallback(activity: Activity) : EmailSnackbarCallback(activity)
