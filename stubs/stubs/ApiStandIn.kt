package stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * STAND-IN for the app's API server, which does not exist here: an HTTP server on loopback (the port of
 * api_base_url) that keeps accounts in memory and does each endpoint's work. Answers are the envelope
 * {"result": {"status", "message", "body"}}; a refusal has a non-zero status. Mail (codes, reset keys)
 * is printed and kept in [outbox].
 */
class ApiStandIn(private val port: Int = PORT) {
    class Account(val citiId: Long, var name: String, var email: String, var password: String) {
        var imageUrl = ""
        var tickets = 0
        var rewardsLeft = 3
        var points = 0
        val ticketHistory = mutableListOf<Map<String, Any?>>()
    }

    data class Mail(val to: String, val text: String)

    class Refusal(val status: Int, message: String) : Exception(message)

    val accounts = mutableListOf<Account>()
    val outbox = mutableListOf<Mail>()

    val pushTokens = mutableMapOf<String, JsonObject>()
    var latestVersion = "1.0.0"
    val filters = mutableListOf("Completed", "Free daily", "Romance", "Action")
    val topics = mutableListOf("Free daily episodes are back", "New series every Friday")
    private val resetKeys = mutableMapOf<String, Account>()
    private val emailChanges = mutableMapOf<Account, Pair<String, String>>()
    private var server: HttpServer? = null

    private val endpoints: Map<String, (JsonObject) -> Map<String, Any?>> = mapOf(
        "user/register" to ::register,
        "user/profile/update" to ::updateProfile,
        "user/profile" to { request -> profile(login(request)) },
        "user/password/forgot" to ::forgotPassword,
        "user/password/reset" to ::resetPassword,
        "user/password/edit" to ::editPassword,
        "user/email/edit" to ::editEmail,
        "user/email/verify" to ::verifyEmail,
        "push/token" to ::pushToken,
        "tickets/balance" to { request -> mapOf("tickets" to login(request).tickets) },
        "reward/state" to { request -> mapOf("available" to (login(request).rewardsLeft > 0)) },
        "reward/complete" to ::completeReward,
        "topics" to { _ -> mapOf("topics" to topics.toList()) },
        "app/meta" to { _ -> mapOf("latest_version" to latestVersion) },
        "offerwall/url" to { request -> mapOf("url" to "http://127.0.0.1:$port/offerwall/${login(request).citiId}") },
        "points" to { request -> mapOf("points" to login(request).points) },
        "search/filters" to { _ -> mapOf("filters" to filters.toList()) },
        "tickets/history" to { request -> mapOf("history" to login(request).ticketHistory.reversed()) },
    )

    fun start(): ApiStandIn {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { handle(it) }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        if (exchange.requestURI.path.startsWith("/inquiry/")) return inquiry(exchange)
        val endpoint = endpoints[exchange.requestURI.path.trim('/')]
        val answer = if (endpoint == null) null else try {
            val text = exchange.requestBody.readBytes().decodeToString()
            envelope(0, "", endpoint(Json.parseToJsonElement(text.ifBlank { "{}" }).jsonObject))
        } catch (e: Refusal) {
            envelope(e.status, e.message.orEmpty(), emptyMap())
        }
        val bytes = answer.orEmpty().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(if (answer == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /** The inquiry form: index, confirm (with its back button, and the `$` that the app's back calls), complete. */
    private fun inquiry(exchange: HttpExchange) {
        val form = exchange.requestBody.readBytes().decodeToString().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to java.net.URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val message = form["message"].orEmpty()
        val page = when (exchange.requestURI.path.removePrefix("/inquiry/")) {
            "index" -> "<form method='post' action='confirm'><textarea name='message'></textarea><input type='file' name='file'><input type='submit' value='Confirm'></form>"
            "confirm" -> "<p>${message.replace("<", "&lt;")}</p><form method='post' action='complete'><input type='hidden' name='message' value='${message.replace("'", "&#39;")}'>" +
                "<input type='button' name='back' value='Back' onclick='history.back()'><input type='submit' value='Send'></form>" +
                "<script>function $(s) { var e = document.querySelector(s); return { trigger: function (t) { if (e) e.dispatchEvent(new Event(t)) } } }</script>"
            "complete" -> "<p>Thank you. We will answer by mail.</p>"
            else -> null
        }
        val bytes = page?.let { "<html><body>$it</body></html>" }.orEmpty().toByteArray()
        exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
        exchange.sendResponseHeaders(if (page == null) 404 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun envelope(status: Int, message: String, body: Map<String, Any?>): String =
        toJson(mapOf("result" to mapOf("status" to status, "message" to message, "body" to body))).toString()

    private fun toJson(value: Any?): JsonElement = when (value) {
        null -> JsonNull
        is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJson(it.value) })
        is List<*> -> JsonArray(value.map(::toJson))
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        else -> JsonPrimitive(value.toString())
    }

    private fun JsonObject.text(key: String): String = this[key]?.let { it as? JsonPrimitive }?.contentOrNull.orEmpty()

    private fun login(request: JsonObject): Account =
        accounts.find { it.email == request.text("login_email") && it.password == request.text("login_password") }
            ?: throw Refusal(401, "Your login is not valid. Please log in again.")

    private fun mail(to: String, text: String) {
        println("[mail to $to] $text")
        outbox += Mail(to, text)
    }

    private fun newKey(length: Int, chars: String) = (1..length).map { chars.random() }.joinToString("")

    private fun register(request: JsonObject): Map<String, Any?> {
        val email = request.text("email")
        if (accounts.any { it.email == email }) throw Refusal(1, "This email address is already registered.")
        val account = Account(1000L + accounts.size + 1, request.text("p_name"), email, request.text("citi_pass"))
        accounts += account
        return mapOf("citi_id" to account.citiId)
    }

    private fun profile(account: Account) = mapOf("p_name" to account.name, "prof_image_url" to account.imageUrl)

    private fun updateProfile(request: JsonObject): Map<String, Any?> {
        val account = login(request)
        request.text("p_name").takeIf { it.isNotEmpty() }?.let { account.name = it }
        request.text("prof_image").takeIf { it.isNotEmpty() }?.let {
            account.imageUrl = "http://127.0.0.1:$port/images/${account.citiId}/$it"
        }
        return profile(account)
    }

    private fun forgotPassword(request: JsonObject): Map<String, Any?> {
        val account = accounts.find { it.email == request.text("login_email") }
            ?: throw Refusal(404, "No account has this email address.")
        val key = newKey(8, "ABCDEFGHJKLMNPQRSTUVWXYZ23456789")
        resetKeys[key] = account
        mail(account.email, "Your password reset key: $key")
        return emptyMap()
    }

    private fun resetPassword(request: JsonObject): Map<String, Any?> {
        val account = resetKeys.remove(request.text("verify_key")) ?: throw Refusal(2, "The reset key is not valid.")
        account.password = request.text("new_password")
        return emptyMap()
    }

    private fun editPassword(request: JsonObject): Map<String, Any?> {
        val account = login(request)
        if (request.text("current_password") != account.password) throw Refusal(4, "The current password is not correct.")
        account.password = request.text("new_password")
        return emptyMap()
    }

    private fun editEmail(request: JsonObject): Map<String, Any?> {
        val account = login(request)
        val email = request.text("new_email")
        if (accounts.any { it.email == email }) throw Refusal(1, "This email address is already registered.")
        val code = newKey(4, "0123456789")
        emailChanges[account] = email to code
        mail(email, "Your confirmation code: $code")
        return emptyMap()
    }

    private fun verifyEmail(request: JsonObject): Map<String, Any?> {
        val account = login(request)
        val (email, code) = emailChanges[account] ?: throw Refusal(3, "No email change is waiting.")
        if (request.text("code").trim() != code) throw Refusal(3, "The code is not correct.")
        emailChanges.remove(account)
        account.email = email
        return mapOf("email" to email)
    }

    private fun pushToken(request: JsonObject): Map<String, Any?> {
        val token = request.text("token").ifEmpty { throw Refusal(5, "No push token was sent.") }
        pushTokens[token] = JsonObject(request.filterKeys { it == "settings" || it == "app_login" })
        return emptyMap()
    }

    private fun completeReward(request: JsonObject): Map<String, Any?> {
        val account = login(request)
        if (account.rewardsLeft <= 0) throw Refusal(6, "No more rewards today.")
        val amount = request.text("amount").toIntOrNull()?.takeIf { it > 0 } ?: throw Refusal(7, "No reward amount.")
        account.rewardsLeft--
        account.tickets += amount
        account.ticketHistory += mapOf("date" to java.time.LocalDate.now().toString(), "change" to amount, "reason" to "Reward video")
        return mapOf("tickets" to account.tickets, "amount" to amount)
    }

    companion object {
        const val PORT = 8089

        @JvmStatic
        fun main(args: Array<String>) {
            ApiStandIn().start()
            println("API stand-in listening on http://127.0.0.1:$PORT/")
        }
    }
}
