/*
 * Holds string settings in a map, and the base URL takes a JVM system property when one is set.
 */
package ai.brarivel.gpksah.core.config

data class BuildProperties(
    val properties: Map<String, String> = emptyMap(),
) {
    /**
     * A missing key yields an empty string rather than null.
     */
    fun get(key: String): String = properties[key] ?: ""
    fun getOrNull(key: String): String? = properties[key]
}

fun loadBuildProperties(): BuildProperties {
    return BuildProperties(
        mapOf(
            "api.baseUrl" to (System.getProperty("api.baseUrl") ?: "https://app.church.example"),
            "google.webClientId" to "YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com",
        )
    )
}
