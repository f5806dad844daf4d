package dialog

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** Shared by a screen and its dialogs: a dialog asks the screen to reload through refreshRequest. */
class DialogViewModel : ViewModel() {
    /**
     * Holds Unit: the signal is each new value, not its content.
     */
    val refreshRequest = MutableLiveData<Unit>()
}
