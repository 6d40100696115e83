// Replaces the church's backend, which is not available; started by tests in-process and by `main` on 127.0.0.1:8080.
package ai.brarivel.gpksah.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import java.io.File
import java.net.InetSocketAddress
import java.time.LocalDate
import java.util.UUID

class StubServer(private val requestedPort: Int = 0, dataFile: File = File("stubs/data.json")) {
    private class Account(val name: String, val email: String, val password: String, val role: String)
    private class Doc(val id: String, val fileName: String, val bundle: JsonObject, var status: String = "parsed")
    private class Fail(val code: Int, message: String) : Exception(message)

    private val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
    private var org: JsonElement = data.getValue("org")
    private val media: JsonElement = data["media"] ?: JsonArray(emptyList())
    private val accounts = mutableListOf<Account>()
    private val tokens = mutableMapOf<String, Account>()
    private val editions = mutableListOf<JsonObject>()
    private val documents = mutableMapOf<String, Doc>()
    private val pokokDoa = mutableListOf<JsonObject>()
    private var counter = 0L
    private lateinit var server: HttpServer

    val port: Int get() = server.address.port
    val baseUrl: String get() = "http://127.0.0.1:$port"

    fun start(): StubServer {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", requestedPort), 0)
        server.createContext("/") { ex -> ex.use { handle(it) } }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    @Synchronized
    private fun handle(ex: HttpExchange) {
        val (code, body) = try {
            route(ex)
        } catch (e: Fail) {
            e.code to err(e.message!!)
        } catch (e: Exception) {
            400 to err("Permintaan tidak valid")
        }
        val bytes = body.toString().toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    private fun route(ex: HttpExchange): Pair<Int, JsonElement> {
        val m = ex.requestMethod
        val path = ex.requestURI.path.trimEnd('/')
        val s = path.split("/")
        val key = "$m $path"
        val text = ex.requestBody.readBytes().decodeToString()
        val json = runCatching { Json.parseToJsonElement(text).jsonObject }.getOrNull()
        fun field(k: String) = json?.get(k)?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
        if (s.getOrNull(1) != "api") throw Fail(404, "Tidak ditemukan")
        return when {
            key == "POST /api/auth/register" -> {
                val (name, email, password) = listOf(field("name"), field("email"), field("password"))
                if (name.isEmpty() || email.isEmpty() || password.isEmpty()) throw Fail(400, "Nama, email dan kata sandi wajib diisi")
                if (accounts.any { it.email.equals(email, true) }) throw Fail(409, "Email sudah terdaftar")
                val a = Account(name, email, password, if (accounts.isEmpty()) "admin" else "jemaat")
                accounts += a
                201 to auth(a)
            }
            key == "POST /api/auth/login" -> {
                val a = accounts.find { it.email.equals(field("email"), true) && it.password == field("password") }
                    ?: throw Fail(401, "Email atau kata sandi salah")
                200 to auth(a)
            }
            key == "GET /api/editions" -> 200 to JsonArray(
                editions.withIndex()
                    .sortedWith(compareByDescending<IndexedValue<JsonObject>> { it.value.meta()["editionDate"]?.jsonPrimitive?.contentOrNull }
                        .thenByDescending { it.index })
                    .map { it.value.meta() }
            )
            m == "GET" && s.size == 4 && s[2] == "editions" ->
                200 to (editions.find { it.meta().str("id") == s[3] } ?: throw Fail(404, "Edisi tidak ditemukan"))
            key == "GET /api/org" -> 200 to org
            key == "PUT /api/org" -> {
                admin(ex)
                org = Json.parseToJsonElement(text).jsonObject
                200 to org
            }
            key == "GET /api/media" -> 200 to media
            key == "GET /api/pokok-doa" -> 200 to JsonArray(pokokDoa.reversed())
            key == "POST /api/pokok-doa" -> {
                val a = account(ex)
                val isi = field("isi").ifEmpty { throw Fail(400, "Isi pokok doa wajib diisi") }
                val p = buildJsonObject {
                    put("id", ++counter); put("nama", a.name); put("isi", isi); put("tanggal", LocalDate.now().toString())
                }
                pokokDoa += p
                201 to p
            }
            key == "POST /api/documents" -> {
                admin(ex)
                val fileName = ex.requestHeaders.getFirst("X-File-Name")?.trim().orEmpty().ifEmpty { "dokumen.txt" }
                val bundle = parse(fileName, text) ?: throw Fail(422, "Tidak ada baris dokumen yang dapat dibaca")
                val d = Doc("doc-${++counter}", fileName, bundle)
                documents[d.id] = d
                201 to doc(d)
            }
            m == "GET" && s.size == 4 && s[2] == "documents" -> {
                admin(ex)
                200 to doc(documents[s[3]] ?: throw Fail(404, "Dokumen tidak ditemukan"))
            }
            m == "POST" && s.size == 5 && s[2] == "documents" && s[4] == "approve" -> {
                admin(ex)
                val d = documents[s[3]] ?: throw Fail(404, "Dokumen tidak ditemukan")
                if (d.status != "approved") {
                    editions += d.bundle
                    d.status = "approved"
                }
                200 to buildJsonObject { put("id", d.id); put("status", d.status); put("editionId", d.bundle.meta().str("id")) }
            }
            else -> throw Fail(404, "Tidak ditemukan")
        }
    }

    private fun err(text: String) = buildJsonObject { put("error", text) }

    private fun JsonObject.meta() = getValue("edition").jsonObject

    private fun JsonObject.str(k: String) = getValue(k).jsonPrimitive.content

    private fun auth(a: Account): JsonObject {
        val token = UUID.randomUUID().toString()
        tokens[token] = a
        return buildJsonObject {
            put("token", token)
            putJsonObject("user") { put("name", a.name); put("email", a.email); put("role", a.role) }
        }
    }

    private fun account(ex: HttpExchange) =
        ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()?.let { tokens[it] }
            ?: throw Fail(401, "Silakan masuk terlebih dahulu")

    private fun admin(ex: HttpExchange) =
        account(ex).also { if (it.role != "admin") throw Fail(403, "Hanya admin yang dapat melakukan ini") }

    private fun doc(d: Doc) = buildJsonObject {
        put("id", d.id); put("fileName", d.fileName); put("status", d.status); put("bundle", d.bundle)
    }

    private fun parse(fileName: String, text: String): JsonObject? {
        val edId = "ed-${++counter}"
        var title: String? = null
        var date: String? = null
        val lists = listOf("ibadah", "kegiatan", "warta", "renungan", "doa").associateWith { mutableListOf<JsonObject>() }
        fun item(id: JsonPrimitive, vararg kv: Pair<String, String?>) = buildJsonObject {
            put("id", id); put("editionId", edId); kv.forEach { put(it.first, it.second) }
        }
        for (line in text.lines()) {
            val f = line.split("|").map { it.trim().ifEmpty { null } }
            fun g(i: Int) = f.getOrNull(i)
            fun has(vararg i: Int) = i.all { g(it) != null }
            fun num() = JsonPrimitive(++counter)
            val entry = when (g(0)?.uppercase()) {
                "EDISI" -> {
                    if (has(1)) { title = g(1); date = g(2) }
                    null
                }
                "IBADAH" -> if (!has(2, 3)) null else "ibadah" to item(
                    num(), "nama" to g(3), "tanggal" to g(1), "jam" to g(2), "lokasi" to g(4), "tema" to g(5),
                    "pelayanFirman" to g(6), "youtubeUrl" to g(7), "kategori" to g(8)
                )
                "KEGIATAN" -> if (!has(2, 3)) null else "kegiatan" to item(
                    num(), "nama" to g(3), "tanggal" to g(1), "jam" to g(2), "lokasi" to g(4), "keterangan" to g(5)
                )
                "WARTA" -> if (!has(1, 2, 3)) null else "warta" to item(
                    JsonPrimitive("w${++counter}"), "kategori" to g(1), "judul" to g(2), "isi" to g(3)
                )
                "RENUNGAN" -> if (!has(2, 5) || g(1) !in listOf("main", "harian")) null else "renungan" to item(
                    num(), "jenis" to g(1), "judul" to g(2), "isi" to g(5), "ayatRef" to (g(3) ?: ""),
                    "ayatTeks" to g(4), "hari" to g(7), "tanggal" to g(8), "penulis" to g(6)
                )
                "DOA" -> if (!has(1)) null else "doa" to item(num(), "judul" to g(1), "isi" to g(2))
                else -> null
            }
            entry?.let { lists.getValue(it.first) += it.second }
        }
        if (lists.values.all { it.isEmpty() }) return null
        return buildJsonObject {
            putJsonObject("edition") { put("id", edId); put("title", title ?: fileName); put("editionDate", date) }
            lists.forEach { (k, v) -> put(k, JsonArray(v)) }
        }
    }
}

fun main() {
    println(StubServer(8080).start().baseUrl)
}
