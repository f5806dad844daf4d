package host

import androidx.startup.InitializationProvider
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric

/**
 * The host's part that a phone does and Robolectric does not: it runs the content providers the
 * manifest declares, in the manifest's order.
 */
object Host {
    fun runProviders() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.garranex.alphamanga.firebaseinitprovider")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.garranex.alphamanga.FacebookInitProvider")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.garranex.alphamanga.androidx-startup")
    }
}
