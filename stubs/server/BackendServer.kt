/*
 * Stand-in for the app's HTTP API server, which can't be had: a JDK-only server (com.sun.net.httpserver) that answers
 * the endpoints declared in the data files beside it (every .json file in stubs/server, merged), filtering and paging their
 * tables for real. The tests (mcom.jduo.TestSupport) and the start runner start it; the app finds it through the
 * system property jduo.api.base (see com.valtarex.net.ApiHost).
 *
 * How to add an endpoint:
 *  1. Put its rows in a table of your area's own data file here, e.g. learn.json: {"tables": {"schools": [{...}]}}.
 *  2. Declare it in the same file: {"endpoints": {"/school/list": {"table": "schools", "where": {"UserId": "StudentIds"}}}}.
 *  3. Add the call to com.valtarex.net.ApiClient: fun requestSchoolList(params: HashMap<String, String>,
 *     ok: (HomeSchoolListBean) -> Unit, fail: (Int, String) -> Unit) = request("/school/list", params, ok, fail)
 *
 * A declaration's keys:
 *  table    the rows it reads or writes
 *  op       "list" (default; data = the matching rows), "page" (data = {Page, Limit, Skip, Nums, TotalPage, List}),
 *           "one" (data = the first match), "insert" (adds the request's parameters as a row; data = the row),
 *           "update" (writes the "set" fields of the matching rows; data = how many),
 *           "sum" (data = {total: the sum of the matching rows' field, list: [{key: a group value, field: the size of
 *           that group's sum}] in group order}, from "sum": {field, group, total, list, key}; no match is a miss)
 *  where    request parameter -> field: a row matches when the field (or, for an array field, one of its items) equals
 *           the parameter; an absent or empty parameter filters nothing
 *  in       like where, for a parameter holding a comma-separated list: a row matches when the field equals one of them
 *  need     parameters that must be given
 *  set      (update) request parameter -> field to write
 *  limit    (list, page) the page size when the request gives none
 *  filter   field -> value: only the rows whose field equals the value are served (e.g. the shown ones)
 *  sort     a field to order by; "-Field" orders descending
 *  id       the rows' id field (default "Id"), for the cursor and for inserts
 *  cursor   the parameter that carries the cursor (default "LastId")
 *  code     the success code (default 0); missCode and missMessage answer a missing "need" parameter and a "one" or
 *           "update" that matches nothing (default 1)
 * Paging, for "list" and "page": Page (1-based) and Limit, or LastId (the rows after the one with that id) and Limit.
 * Answers are {"code", "message", "data"}; an undeclared path answers HTTP 404. Parameters come from the query string
 * and from a form or JSON body. Tests change data through POST /_stub/put (table, key (the id field, default "Id"), and
 * the row's fields; it updates the row with that key or adds one), read a table with POST /_stub/rows (table), and
 * restore the files' data with POST /_stub/reset.
 */
package mcom.jduo.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

class BackendServer private constructor(private val server: HttpServer, private val dataDir: File) {
    private val tables = HashMap<String, MutableList<JsonObject>>()
    private val endpoints = HashMap<String, JsonObject>()
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}"

    /** Reloads every data file, dropping what requests changed. */
    @Synchronized
    fun reset() {
        tables.clear()
        endpoints.clear()
        dataDir.listFiles { f -> f.name.endsWith(".json") }!!.sorted().forEach { file ->
            val root = JsonParser.parseString(file.readText()).asJsonObject
            root.getAsJsonObject("tables")?.entrySet()?.forEach { (name, rows) ->
                tables.getOrPut(name) { ArrayList() }.addAll(rows.asJsonArray.map { it.asJsonObject })
            }
            root.getAsJsonObject("endpoints")?.entrySet()?.forEach { (path, spec) -> endpoints[path] = spec.asJsonObject }
        }
    }

    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val params = readParams(ex)
        val path = ex.requestURI.path
        val answer = synchronized(this) {
            when (path) {
                "/_stub/reset" -> { reset(); answer(0, OK, null) }
                "/_stub/put" -> answer(0, OK, put(params))
                "/_stub/rows" -> answer(0, OK, tables[params["table"]] ?: emptyList<JsonObject>())
                else -> endpoints[path]?.let { serve(it, params) }
            }
        }
        val bytes = (answer ?: answer(404, "no endpoint $path", null)).toByteArray(Charsets.UTF_8)
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(if (answer == null) 404 else 200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun serve(spec: JsonObject, p: Map<String, String>): String {
        val code = spec.get("code")?.asInt ?: 0
        val missCode = spec.get("missCode")?.asInt ?: 1
        val missMessage = spec.get("missMessage")?.asString ?: "没有数据"
        spec.getAsJsonArray("need")?.firstOrNull { p[it.asString].isNullOrEmpty() }?.let { return answer(missCode, missMessage, null) }
        val rows = tables.getOrPut(spec.get("table").asString) { ArrayList() }
        val idField = spec.get("id")?.asString ?: "Id"
        val where = spec.getAsJsonObject("where")?.entrySet()?.filter { !p[it.key].isNullOrEmpty() } ?: emptyList()
        val filter = spec.getAsJsonObject("filter")?.entrySet() ?: emptySet()
        val within = spec.getAsJsonObject("in")?.entrySet()?.filter { !p[it.key].isNullOrEmpty() } ?: emptyList()
        var hits = rows.filter { row -> where.all { (param, field) -> matches(row.get(field.asString), p[param]!!) } && filter.all { (f, v) -> matches(row.get(f), v.asString) } &&
            within.all { (param, field) -> p[param]!!.split(',').any { matches(row.get(field.asString), it.trim()) } } }
        spec.get("sort")?.asString?.let { sort ->
            val field = sort.removePrefix("-")
            hits = hits.sortedWith { a, b -> compare(a.get(field), b.get(field)) }
            if (sort.startsWith("-")) hits = hits.reversed()
        }
        return when (spec.get("op")?.asString ?: "list") {
            "one" -> hits.firstOrNull()?.let { answer(code, OK, it) } ?: answer(missCode, missMessage, null)
            "insert" -> {
                val row = JsonObject()
                p.forEach { (k, v) -> row.add(k, value(null, v)) }
                if (!row.has(idField)) row.addProperty(idField, ((rows.mapNotNull { it.get(idField)?.asString?.toLongOrNull() }.maxOrNull() ?: 0) + 1).toString())
                rows.add(row)
                answer(code, OK, row)
            }
            "update" -> {
                val set = spec.getAsJsonObject("set").entrySet().filter { p.containsKey(it.key) }
                hits.forEach { row -> set.forEach { (param, field) -> row.add(field.asString, value(row.get(field.asString), p[param]!!)) } }
                if (hits.isEmpty()) answer(missCode, missMessage, null) else answer(code, OK, hits.size)
            }
            "sum" -> {
                val sum = spec.getAsJsonObject("sum")
                val field = sum.get("field").asString
                fun total(of: List<JsonObject>) = of.sumOf { it.get(field)?.asString?.toBigDecimalOrNull() ?: java.math.BigDecimal.ZERO }
                val groups = hits.groupBy { it.get(sum.get("group").asString)?.asString ?: "" }.toSortedMap()
                    .map { (g, of) -> mapOf(sum.get("key").asString to g, field to total(of).abs()) }
                if (hits.isEmpty()) answer(missCode, missMessage, null)
                else answer(code, OK, mapOf(sum.get("total").asString to total(hits), sum.get("list").asString to groups))
            }
            else -> {
                val lastId = p[spec.get("cursor")?.asString ?: "LastId"] ?: ""
                val total = hits.size
                if (lastId.isNotEmpty()) hits = hits.drop(hits.indexOfFirst { it.get(idField)?.asString == lastId } + 1)
                val limit = (p["Limit"] ?: p["limit"] ?: spec.get("limit")?.asString)?.toIntOrNull()?.takeIf { it > 0 }
                val page = (p["Page"] ?: p["page"])?.toIntOrNull()?.takeIf { it > 0 } ?: 1
                val skip = if (limit == null || lastId.isNotEmpty()) 0 else (page - 1) * limit
                val slice = hits.drop(skip).let { if (limit == null) it else it.take(limit) }
                if (spec.get("op")?.asString != "page") answer(code, OK, slice)
                else answer(code, OK, mapOf("Page" to page, "Limit" to (limit ?: hits.size), "Skip" to skip, "Nums" to total,
                    "TotalPage" to if (limit == null) 1 else (total + limit - 1) / limit, "List" to slice))
            }
        }
    }

    private fun put(p: Map<String, String>): JsonObject {
        val rows = tables.getOrPut(p["table"] ?: "") { ArrayList() }
        val key = p["key"] ?: "Id"
        val row = rows.firstOrNull { it.get(key)?.asString == p[key] } ?: JsonObject().also { rows.add(it) }
        p.filterKeys { it != "table" && it != "key" }.forEach { (k, v) -> row.add(k, value(row.get(k), v)) }
        return row
    }

    companion object {
        private const val OK = "成功"
        private val gson = Gson()

        /** Starts a server on port (0: a free one) with the data files of dir. */
        fun start(port: Int = 0, dir: File = File(System.getProperty("jduo.backend.data", "stubs/server"))): BackendServer {
            val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
            val backend = BackendServer(http, dir)
            backend.reset()
            http.createContext("/") { ex ->
                try { backend.handle(ex) } catch (e: Exception) { e.printStackTrace(); ex.sendResponseHeaders(500, -1) } finally { ex.close() }
            }
            http.start()
            return backend
        }

        private fun answer(code: Int, message: String, data: Any?): String =
            gson.toJson(JsonObject().apply {
                addProperty("code", code)
                addProperty("message", message)
                add("data", gson.toJsonTree(data))
            })

        private fun matches(field: JsonElement?, v: String): Boolean = when (field) {
            is JsonArray -> field.any { matches(it, v) }
            is JsonPrimitive -> field.asString == v
            else -> false
        }

        private fun compare(a: JsonElement?, b: JsonElement?): Int {
            val x = (a as? JsonPrimitive)?.asString ?: ""
            val y = (b as? JsonPrimitive)?.asString ?: ""
            val nx = x.toDoubleOrNull()
            val ny = y.toDoubleOrNull()
            return if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
        }

        /** A parameter as a JSON value, keeping the old value's kind: numbers stay numbers, "[..]"/"{..}" that parse become JSON. */
        private fun value(old: JsonElement?, v: String): JsonElement = when {
            (v.startsWith("[") || v.startsWith("{")) && runCatching { JsonParser.parseString(v) }.isSuccess -> JsonParser.parseString(v)
            (old as? JsonPrimitive)?.isNumber == true && v.toDoubleOrNull() != null -> JsonPrimitive(v.toBigDecimal())
            (old as? JsonPrimitive)?.isBoolean == true -> JsonPrimitive(v.toBoolean())
            else -> JsonPrimitive(v)
        }

        private fun readParams(ex: HttpExchange): Map<String, String> {
            val p = LinkedHashMap<String, String>()
            fun form(s: String?) = s?.split('&')?.filter { it.isNotEmpty() }?.forEach {
                p[URLDecoder.decode(it.substringBefore('='), "UTF-8")] = URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
            }
            form(ex.requestURI.rawQuery)
            val body = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            if (body.trimStart().startsWith("{")) {
                JsonParser.parseString(body).asJsonObject.entrySet().forEach { (k, v) -> p[k] = if (v.isJsonPrimitive) v.asString else v.toString() }
            } else form(body)
            return p
        }
    }
}
