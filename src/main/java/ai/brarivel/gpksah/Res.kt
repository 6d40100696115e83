/*
 * Anchors generated resource accessors under nested objects and resolves relative paths inside
 * this package's composeResources directory.
 */
package ai.brarivel.gpksah

import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

object Res {
  object array

  object drawable

  object font

  object plurals

  object string

  suspend fun readBytes(path: String): ByteArray = readResourceBytes("composeResources/ai.brarivel.gpksah/$path")

  fun getUri(path: String): String = getResourceUri("composeResources/ai.brarivel.gpksah/$path")
}
