/*
 * Calls the church server's endpoints and decodes each JSON answer into the model classes. Every
 * public method builds a path and an optional body, then goes through request. That helper runs on
 * the IO dispatcher and adds a bearer token when one is stored under "auth_token". It throws
 * ApiException for any status outside 200..299. The token is read on each call, so a login or
 * logout takes effect on the next request without rebuilding this object.
 */
package ai.brarivel.gpksah.core.data.remote

import ai.brarivel.gpksah.core.data.local.AppSettings
import ai.brarivel.gpksah.core.data.warta.EditionMetaEntity
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/** A non-2xx answer, carrying the server's error text. */
class ApiException(val code: Int, message: String) : Exception(message)

/** The church server's JSON API, signed with the stored token. */
class ChurchApi(private val baseUrl: String, private val settings: AppSettings) {
    /**
     * Unknown keys are skipped, so extra server fields do not break decoding; a missing field
     * without a default still throws.
     */
    private val json = Json { ignoreUnknownKeys = true }

    suspend fun login(email: String, password: String): AuthResponse =
        json.decodeFromString(request("POST", "/api/auth/login", fields("email" to email, "password" to password)))

    suspend fun register(name: String, email: String, password: String): AuthResponse = json.decodeFromString(
        request("POST", "/api/auth/register", fields("name" to name, "email" to email, "password" to password)),
    )

    suspend fun editions(): List<EditionMetaEntity> = json.decodeFromString(request("GET", "/api/editions"))

    suspend fun edition(id: String): EditionDetail = json.decodeFromString(request("GET", "/api/editions/$id"))

    suspend fun org(): OrgInfo = json.decodeFromString(request("GET", "/api/org"))

    suspend fun updateOrg(org: OrgInfo): OrgInfo =
        json.decodeFromString(request("PUT", "/api/org", json.encodeToString(org)))

    suspend fun media(): List<MediaItem> = json.decodeFromString(request("GET", "/api/media"))

    suspend fun pokokDoa(): List<PokokDoa> = json.decodeFromString(request("GET", "/api/pokok-doa"))

    suspend fun sendPokokDoa(isi: String): PokokDoa =
        json.decodeFromString(request("POST", "/api/pokok-doa", fields("isi" to isi)))

    /**
     * The text is sent raw rather than as JSON. This header map replaces the default one entirely,
     * so the JSON content type is not sent.
     */
    suspend fun uploadDocument(fileName: String, text: String): DocumentResult {
        val headers = mapOf("Content-Type" to "text/plain; charset=utf-8", "X-File-Name" to fileName)
        return json.decodeFromString(request("POST", "/api/documents", text, headers))
    }

    suspend fun document(id: String): DocumentResult = json.decodeFromString(request("GET", "/api/documents/$id"))

    suspend fun approveDocument(id: String): ApproveResult =
        json.decodeFromString(request("POST", "/api/documents/$id/approve"))

    /**
     * Encodes the pairs as a flat JSON object of strings; for example, fields("isi" to "x") gives
     * {"isi":"x"}.
     */
    private fun fields(vararg pairs: Pair<String, String>) = json.encodeToString(mapOf(*pairs))

    private suspend fun request(
        method: String,
        path: String,
        body: String? = null,
        headers: Map<String, String> = mapOf("Content-Type" to "application/json"),
    ): String = withContext(Dispatchers.IO) {
        val conn = URL(baseUrl + path).openConnection() as HttpURLConnection
        conn.requestMethod = method
        // Without a stored token the request goes out unauthenticated. It is set before the
        // caller's headers, so a caller's Authorization header would replace it.
        settings.getString("auth_token")?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
        headers.forEach { (name, value) -> conn.setRequestProperty(name, value) }
        if (body != null) {
            conn.doOutput = true
            // toByteArray encodes as UTF-8, matching the charset declared for uploads.
            conn.outputStream.use { it.write(body.toByteArray()) }
        }
        val code = conn.responseCode
        // The error body's "error" field is preferred. If that body is missing, unreadable or not
        // such JSON, runCatching yields null, and the status message, then "HTTP <code>", is used
        // instead.
        if (code !in 200..299) {
            val error = runCatching {
                val text = conn.errorStream.reader().use { it.readText() }
                json.parseToJsonElement(text).jsonObject["error"]?.jsonPrimitive?.content
            }.getOrNull()
            throw ApiException(code, error ?: conn.responseMessage ?: "HTTP $code")
        }
        conn.inputStream.reader().use { it.readText() }
    }
}
