package androidx.databinding

/**
 * The data binding plugin generates this interface; without the plugin the app declares it (it has no
 * binding adapters, so the interface stays empty).
 */
interface DataBindingComponent
