/*
 * Drives the account API models against a freshly started ApiStandIn server over the real Volley
 * queue, and checks the events the models post on the EventBus. Each test gets its own server and
 * an EventRecorder on the default bus, then polls the main looper until the expected event type
 * arrives. The tests cover registration, profile update and read, password reset by a mailed key,
 * an unreachable server, the register validators, and Gson parsing of supplier_id in its several
 * JSON shapes.
 */
package com.garranex.alphamanga.model

import org.robolectric.RuntimeEnvironment
import com.garranex.alphamanga.EventRecorder
import com.garranex.alphamanga.mailResetKey
import com.garranex.alphamanga.model.entities.IapRemainderEntity
import com.garranex.alphamanga.model.entities.UserProfileEntity
import com.garranex.alphamanga.model.params.FirstRegisterRequestParams
import com.garranex.alphamanga.model.params.ProfileUpdateRequestParams
import com.garranex.alphamanga.model.params.UserProfileRequestParams
import com.garranex.alphamanga.model.register.FirstRegisterModel
import com.google.gson.Gson
import network.VolleySingleton
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class ApiModelsTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * One queue from VolleySingleton is passed to every model built here.
     */
    private val queue = VolleySingleton.getInstance().getRequestQueue(context)
    private lateinit var server: ApiStandIn
    private lateinit var recorder: EventRecorder

    @Before
    fun start() {
        server = ApiStandIn().start()
        recorder = EventRecorder()
    }

    @After
    fun stop() {
        // The recorder is unregistered before the server stops, so this test's recorder does not
        // keep collecting default-bus events in the next test.
        recorder.close()
        server.stop()
    }

    /**
     * Starts a registration and returns at once, so callers must await the SuccessEvent or
     * FailureEvent before going on.
     */
    private fun register(email: String, password: String = "pass1") =
        FirstRegisterModel(context, queue, "test").execute(FirstRegisterRequestParams(context).apply {
            pName = "Aoi"
            this.email = email
            citiPass = password
        })

    @Test
    fun registrationStoresTheLoginAndRefusesATakenEmail() {
        register("aoi@example.com")
        recorder.await<FirstRegisterModel.SuccessEvent>()
        // Saving the login after success is what lets LoginModel return the stored password just
        // below.
        FirstRegisterModel.saveUserInfo(context, "aoi@example.com", "pass1")
        assertEquals("pass1", LoginModel.getLoginInfoBean(context).password)
        // Registering the same email again must fail with the server's message and must leave
        // exactly one account.
        register("aoi@example.com")
        assertEquals("This email address is already registered.", recorder.await<FirstRegisterModel.FailureEvent>().results.message)
        assertEquals(1, server.accounts.size)
    }

    @Test
    fun profileUpdateThenProfileReadOnAnotherBus() {
        register("ren@example.com")
        recorder.await<FirstRegisterModel.SuccessEvent>()
        FirstRegisterModel.saveUserInfo(context, "ren@example.com", "pass1")
        ProfileUpdateModel(context, queue, "test").executeIfSucceededLogin(ProfileUpdateRequestParams(context).apply {
            pName = "Ren"
            profImage = "ren.png"
        })
        recorder.await<ProfileUpdateModel.SuccessEvent>()
        // A separate bus checks that setEventBus routes the profile result there. The default-bus
        // recorder must see no UserProfileModel.SuccessEvent.
        val bus = EventBus()
        val other = EventRecorder(bus)
        UserProfileModel(context, queue, "test").apply { setEventBus(bus) }
            .executeIfSucceededLogin(UserProfileRequestParams(context, mine = true))
        val profile = other.await<UserProfileModel.SuccessEvent>().results as UserProfileEntity
        assertEquals("Ren", profile.pName)
        // The profile image comes back as a path that ends in the uploaded file name.
        assertTrue(profile.profileImg.endsWith("/ren.png"))
        assertFalse(recorder.events.any { it is UserProfileModel.SuccessEvent })
    }

    @Test
    fun aMailedResetKeyResetsThePasswordOnce() {
        register("mio@example.com")
        recorder.await<FirstRegisterModel.SuccessEvent>()
        // Triggers the forgot endpoint, then takes the last word of the mail sent to that address
        // as the key.
        val key = server.mailResetKey("mio@example.com")
        ResetPasswordModel.newInstance().request(key, "newpass")
        recorder.await<ResetPasswordModel.SuccessEvent>()
        assertEquals("newpass", server.accounts.single().password)
        // Reusing the same key must fail, which shows a key resets the password only once.
        ResetPasswordModel.newInstance().request(key, "other")
        assertEquals("The reset key is not valid.", recorder.await<ResetPasswordModel.FailureEvent>().results.message)
    }

    @Test
    fun anUnreachableServerGivesTheFailureEvent() {
        // Stopping the server first makes the request fail at connection level, and the failure
        // event then carries status -1.
        server.stop()
        EditEmailModel.instance.request("new@example.com")
        assertEquals(-1, recorder.await<EditEmailModel.FailureEvent>().results.status)
    }

    @Test
    fun validatorsBounds() {
        // The bounds checked here: a user name must have 1 to 20 characters, a password 4 to 32,
        // an empty email is rejected, and the pattern needs a domain after the at sign.
        assertFalse(FirstRegisterModel.validateUserName(""))
        assertTrue(FirstRegisterModel.validateUserName("a".repeat(20)))
        assertFalse(FirstRegisterModel.validateUserName("a".repeat(21)))
        assertFalse(FirstRegisterModel.validatePassword("abc"))
        assertTrue(FirstRegisterModel.validatePassword("abcd"))
        assertTrue(FirstRegisterModel.validatePassword("a".repeat(32)))
        assertFalse(FirstRegisterModel.validatePassword("a".repeat(33)))
        assertFalse(FirstRegisterModel.validateEmail(""))
        assertTrue(FirstRegisterModel.validateEmailPattern("a@b.jp"))
        assertFalse(FirstRegisterModel.validateEmailPattern("a@"))
    }

    @Test
    fun supplierFieldInEachShape() {
        // Wraps the given JSON as the supplier_id value and parses it into IapRemainderEntity with
        // Gson. Each supplier is then serialised again, so the shapes can be compared as strings.
        fun suppliers(json: String) = Gson().fromJson("{\"supplier_id\":$json}", IapRemainderEntity::class.java).supplier
            ?.map { Gson().toJson(it) }
        // An array may mix objects and bare values. The bare 7 becomes an entry with id "7", an
        // empty name, price 0 and an empty valid.
        assertEquals(listOf("""{"id":"s1","name":"Gold","price":120}""", """{"id":"7","name":"","price":0,"valid":""}"""),
            suppliers("""[{"id":"s1","name":"Gold","price":120},7]"""))
        // A single object becomes a one-element list holding its own fields plus price 0. A bare
        // string becomes an id with default fields. JSON null gives a null list.
        assertEquals(listOf("""{"id":"s2","price":0}"""), suppliers("""{"id":"s2"}"""))
        assertEquals(listOf("""{"id":"a1","name":"","price":0,"valid":""}"""), suppliers("\"a1\""))
        assertNull(suppliers("null"))
    }
}
