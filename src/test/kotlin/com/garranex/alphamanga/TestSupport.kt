package com.garranex.alphamanga

import android.app.Application
import android.os.Looper
import com.garranex.alphamanga.model.LoginModel
import login.LoginInfoBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.ApiStandIn
import java.net.HttpURLConnection
import java.net.URL

/** Runs the main looper until the condition holds (Volley answers arrive there). */
fun awaitMain(condition: () -> Boolean) {
    // Give up after ten seconds.
    val deadline = System.currentTimeMillis() + 10_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out" }
        // Run what is queued on the main looper, then sleep so background threads can deliver
        // more.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Records every event posted on a bus. */
class EventRecorder(private val bus: EventBus = EventBus.getDefault()) {
    val events = mutableListOf<Any>()

    init {
        // Registered on creation; close() must be called, or the recorder stays on the bus and
        // keeps recording.
        bus.register(this)
    }

    /**
     * A subscriber of Any receives every event posted on the bus.
     */
    @Subscribe
    fun onEvent(event: Any) {
        events += event
    }

    /**
     * Returns at once if a matching event was already recorded, and gives the last one of the
     * type.
     */
    inline fun <reified T> await(): T {
        awaitMain { events.any { it is T } }
        return events.filterIsInstance<T>().last()
    }

    fun close() = bus.unregister(this)
}

/** Mails a reset key through the stand-in's forgot endpoint (the larger app's forgot screen calls it). */
fun ApiStandIn.mailResetKey(email: String): String {
    val connection = URL("http://127.0.0.1:${ApiStandIn.PORT}/user/password/forgot").openConnection() as HttpURLConnection
    connection.doOutput = true
    connection.outputStream.use { it.write("{\"login_email\": \"$email\"}".toByteArray()) }
    // Reading the response sends the request; an error status throws here.
    connection.inputStream.close()
    // The key is the last word of the latest mail to that address; with no such mail this throws.
    return outbox.last { it.to == email }.text.substringAfterLast(' ')
}

/** A test against the API stand-in, with one account whose login the app keeps. */
abstract class StandInTest {
    protected val context: Application = RuntimeEnvironment.getApplication()
    protected lateinit var server: ApiStandIn
    protected lateinit var account: ApiStandIn.Account

    @Before
    fun startStandIn() {
        server = ApiStandIn().start()
        account = ApiStandIn.Account(1001, "Aoi", "aoi@example.com", "pass1").also { server.accounts += it }
        // The saved login matches the account, so calls that need a login succeed.
        LoginModel.saveLoginInfo(context, LoginInfoBean().apply { email = "aoi@example.com"; password = "pass1" })
    }

    @After
    fun stopStandIn() = server.stop()
}
