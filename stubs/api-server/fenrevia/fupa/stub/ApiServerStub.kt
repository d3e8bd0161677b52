// Stand-in for the app's API server (Constants.API_BASE_URL and ServiceConstants.Stream.BASE_URL),
// which can't be had here: it answers every endpoint that model/service calls, over HTTPS on
// 127.0.0.1:443, from data.json beside it with the request's path and query applied. Image paths
// get one placeholder image. The JVM that runs the app points both host names here (hosts) and
// trusts the certificate in stub.p12; see the README.
package fenrevia.fupa.stub

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.KeyStore
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

object ApiServerStub {
    private val folder = File("stubs/api-server")
    private val password = "kickoff-stub".toCharArray()
    private val kickoffFormat = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ")
    private val data = JsonParser().parse(File(folder, "data.json").readText()).asJsonObject
    private val teamsBySlug = data.getAsJsonObject("teams").entrySet()
        .flatMap { it.value.asJsonArray }.associateBy { it.asJsonObject["slug"].asString }
    private var server: HttpsServer? = null

    fun start(port: Int = 443) {
        if (server != null) return
        val keyStore = KeyStore.getInstance("PKCS12")
        File(folder, "stub.p12").inputStream().use { keyStore.load(it, password) }
        val keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(keyStore, password) }.keyManagers
        val sslContext = SSLContext.getInstance("TLS").apply { init(keyManagers, null, null) }
        server = HttpsServer.create(InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0).apply {
            httpsConfigurator = HttpsConfigurator(sslContext)
            createContext("/") { exchange -> try { answer(exchange) } finally { exchange.close() } }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    @JvmStatic
    fun main(args: Array<String>) {
        start()
        println("API server stand-in listening on https://127.0.0.1:443")
    }

    private fun answer(exchange: HttpExchange) {
        val path = exchange.requestURI.path.split('/').filter { it.isNotEmpty() }
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8") }
        if (path.firstOrNull() == "images") {
            return send(exchange, 200, "image/png", File(folder, "placeholder.png").readBytes())
        }
        val limit = query["limit"]?.toInt() ?: Int.MAX_VALUE
        val body: JsonElement? = when {
            path == listOf("v1", "regions") -> data["regions"]
            path == listOf("v1", "districts") -> list("districts", query["region"])
            path.size == 3 && path.take(2) == listOf("v1", "districts") ->
                list("news", path[2]).filter { it.asJsonObject["type"].asString == query["type"] }.take(limit).toJsonArray()
            path == listOf("v1", "competitions") -> list("competitions", query["district"]).take(limit).toJsonArray()
            path.size == 6 && path[1] == "competitions" && path.drop(3) == listOf("seasons", "current", "teams") ->
                list("teams", path[2])
            path.size == 5 && path.take(3) == listOf("v1", "widget", "teams") && path[4] == "matches" ->
                query["pointer"]?.let { matchPlan(path[3], LocalDate.parse(it)) }
            else -> null
        }
        if (body == null) send(exchange, 404, "text/plain", "not found".toByteArray())
        else send(exchange, 200, "application/json", body.toString().toByteArray())
    }

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun list(section: String, slug: String?): JsonArray =
        data.getAsJsonObject(section)[slug ?: ""]?.asJsonArray ?: JsonArray()

    private fun List<JsonElement>.toJsonArray() = JsonArray().also { array -> forEach { array.add(it) } }

    /** A team's matches with kickoffs computed from the pointer's day and the time of the request. */
    private fun matchPlan(teamSlug: String, day: LocalDate): JsonObject {
        val plan = data.getAsJsonObject("matchplans")[teamSlug]?.asJsonObject
        val season = plan?.get("teamSeason")?.asString.orEmpty()
        val matches = plan?.getAsJsonArray("matches")?.map { element ->
            element.asJsonObject.deepCopy().apply {
                add("homeTeam", teamsBySlug[remove("home").asString])
                add("awayTeam", teamsBySlug[remove("away").asString])
                addProperty("kickoff", kickoff(get("kickoff").asString, day))
                addProperty("linkUrl", "/match/" + get("slug").asString)
            }
        }.orEmpty()
        val team = JsonObject().apply {
            addProperty("slug", teamSlug)
            teamsBySlug[season]?.asJsonObject?.let { add("id", it["id"]); add("level", it["level"]); add("names", it["name"]) }
        }
        return JsonObject().apply {
            add("matches", matches.toJsonArray())
            add("teamSeason", JsonObject().apply { addProperty("slug", season) })
            add("team", team)
        }
    }

    /** "today" is halfway between now and the end of the day, "now M" M minutes from now, "D HH:mm" D days from the pointer. */
    private fun kickoff(spec: String, day: LocalDate): String {
        val now = ZonedDateTime.now()
        val kickoff = when {
            spec == "today" -> now.plus(Duration.between(now, day.plusDays(1).atStartOfDay(now.zone)).dividedBy(2))
            spec.startsWith("now ") -> now.plusMinutes(spec.substringAfter(' ').toLong())
            else -> day.plusDays(spec.substringBefore(' ').toLong()).atTime(LocalTime.parse(spec.substringAfter(' '))).atZone(now.zone)
        }
        return kickoff.format(kickoffFormat)
    }
}
