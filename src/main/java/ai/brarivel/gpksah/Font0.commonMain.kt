/*
 * Defines the app's bundled fonts as lazily created FontResource properties on Res.font, and
 * registers them in a name-keyed map. Each property wraps one ResourceItem with an empty qualifier
 * set, pointing at a .ttf file under the MD prefix. The collector reads each property, so calling
 * it builds every font that has not been built yet. Map keys are the bare file names, while each
 * resource's own id carries a "font:" prefix.
 */
package ai.brarivel.gpksah

import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem

/**
 * Joined with "font/<name>.ttf", so dmsans_bold resolves to
 * "composeResources/ai.brarivel.gpksah/font/dmsans_bold.ttf". This is the same prefix that
 * Res.readBytes and Res.getUri prepend.
 */
private const val MD: String = "composeResources/ai.brarivel.gpksah/"

/**
 * The lazy delegate builds the resource on first access and returns that same instance afterwards.
 * Its id "font:dmsans_bold" matches the file name after the prefix.
 */
val Res.font.dmsans_bold: FontResource by lazy {
  org.jetbrains.compose.resources.FontResource(
  "font:dmsans_bold",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(
        setOf(),
        "${MD}font/dmsans_bold.ttf",
        -1,
        -1,
      ),
    )
  )
}

val Res.font.dmsans_medium: FontResource by lazy {
  org.jetbrains.compose.resources.FontResource(
  "font:dmsans_medium",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(
        setOf(),
        "${MD}font/dmsans_medium.ttf",
        -1,
        -1,
      ),
    )
  )
}

val Res.font.dmsans_regular: FontResource by lazy {
  org.jetbrains.compose.resources.FontResource(
  "font:dmsans_regular",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(
        setOf(),
        "${MD}font/dmsans_regular.ttf",
        -1,
        -1,
      ),
    )
  )
}

val Res.font.montserrat_bold: FontResource by lazy {
  org.jetbrains.compose.resources.FontResource(
  "font:montserrat_bold",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(
        setOf(),
        "${MD}font/montserrat_bold.ttf",
        -1,
        -1,
      ),
    )
  )
}

val Res.font.montserrat_medium: FontResource by lazy {
  org.jetbrains.compose.resources.FontResource(
  "font:montserrat_medium",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(
        setOf(),
        "${MD}font/montserrat_medium.ttf",
        -1,
        -1,
      ),
    )
  )
}

val Res.font.montserrat_regular: FontResource by lazy {
  org.jetbrains.compose.resources.FontResource(
  "font:montserrat_regular",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(
        setOf(),
        "${MD}font/montserrat_regular.ttf",
        -1,
        -1,
      ),
    )
  )
}

/**
 * Playfair Display has only bold and regular variants here, with no medium weight, unlike DM Sans
 * and Montserrat.
 */
val Res.font.playfairdisplay_bold: FontResource by lazy {
  org.jetbrains.compose.resources.FontResource(
  "font:playfairdisplay_bold",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(
        setOf(),
        "${MD}font/playfairdisplay_bold.ttf",
        -1,
        -1,
      ),
    )
  )
}

val Res.font.playfairdisplay_regular: FontResource by lazy {
  org.jetbrains.compose.resources.FontResource(
  "font:playfairdisplay_regular",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(
        setOf(),
        "${MD}font/playfairdisplay_regular.ttf",
        -1,
        -1,
      ),
    )
  )
}

/**
 * Source Serif Pro likewise has only bold and regular variants.
 */
val Res.font.sourceserifpro_bold: FontResource by lazy {
  org.jetbrains.compose.resources.FontResource(
  "font:sourceserifpro_bold",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(
        setOf(),
        "${MD}font/sourceserifpro_bold.ttf",
        -1,
        -1,
      ),
    )
  )
}

val Res.font.sourceserifpro_regular: FontResource by lazy {
  org.jetbrains.compose.resources.FontResource(
  "font:sourceserifpro_regular",
    setOf(
      org.jetbrains.compose.resources.ResourceItem(
        setOf(),
        "${MD}font/sourceserifpro_regular.ttf",
        -1,
        -1,
      ),
    )
  )
}

/**
 * Fills the caller's map so a font can be looked up by its plain name, for example
 * "montserrat_medium" maps to Res.font.montserrat_medium. Existing entries with the same keys are
 * replaced by put. The "font:" id prefix is not part of the key.
 */
@InternalResourceApi
internal fun _collectCommonMainFont0Resources(map: MutableMap<String, FontResource>) {
  map.put("dmsans_bold", Res.font.dmsans_bold)
  map.put("dmsans_medium", Res.font.dmsans_medium)
  map.put("dmsans_regular", Res.font.dmsans_regular)
  map.put("montserrat_bold", Res.font.montserrat_bold)
  map.put("montserrat_medium", Res.font.montserrat_medium)
  map.put("montserrat_regular", Res.font.montserrat_regular)
  map.put("playfairdisplay_bold", Res.font.playfairdisplay_bold)
  map.put("playfairdisplay_regular", Res.font.playfairdisplay_regular)
  map.put("sourceserifpro_bold", Res.font.sourceserifpro_bold)
  map.put("sourceserifpro_regular", Res.font.sourceserifpro_regular)
}
