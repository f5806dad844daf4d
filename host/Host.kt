package host

import androidx.startup.InitializationProvider
import com.facebook.internal.FacebookInitProvider
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric

/** What a phone does and Robolectric does not: run the manifest's content providers, in its order. */
object Host {
    fun runProviders() {
        // Keep the manifest's order: Firebase first, then Facebook, then androidx startup last.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.garranex.alphamanga.firebaseinitprovider")
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "com.garranex.alphamanga.FacebookInitProvider")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.garranex.alphamanga.androidx-startup")
    }
}
