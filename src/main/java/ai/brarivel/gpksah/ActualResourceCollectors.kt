/*
 * Builds name-keyed lookup maps of the app's compose resources, one per resource kind, and exposes
 * them as extension properties on Res. Each map is filled lazily on first read: a fresh mutable
 * map is passed to a collector function that puts entries into it. The collection therefore runs
 * once, and later reads return the same instance. The string-array and plural-string maps have no
 * collector call and stay empty.
 */
package ai.brarivel.gpksah

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

@OptIn(InternalResourceApi::class)
private val drawableResources: Map<String, DrawableResource> by lazy {
      // The collector fills this map in place, for example with the key "app_icon", and the map is
      // then handed out as a read-only Map.
      val map = mutableMapOf<String, DrawableResource>()
      _collectCommonMainDrawable0Resources(map)
      map
    }

@OptIn(InternalResourceApi::class)
private val stringResources: Map<String, StringResource> by lazy {
      val map = mutableMapOf<String, StringResource>()
      _collectCommonMainString0Resources(map)
      map
    }

/**
 * No collector is called here, so allStringArrayResources yields an empty map.
 */
private val stringArrayResources: Map<String, StringArrayResource> by lazy {
      val map = mutableMapOf<String, StringArrayResource>()
      
      map
    }

private val pluralStringResources: Map<String, PluralStringResource> by lazy {
      val map = mutableMapOf<String, PluralStringResource>()
      
      map
    }

@OptIn(InternalResourceApi::class)
private val fontResources: Map<String, FontResource> by lazy {
      val map = mutableMapOf<String, FontResource>()
      _collectCommonMainFont0Resources(map)
      map
    }

/**
 * Each getter returns its shared lazy map, so whichever property is read first triggers that map's
 * collection.
 */
@OptIn(InternalResourceApi::class)
public val Res.allDrawableResources: Map<String, DrawableResource>
  get() = drawableResources

@OptIn(InternalResourceApi::class)
public val Res.allStringResources: Map<String, StringResource>
  get() = stringResources

@OptIn(InternalResourceApi::class)
public val Res.allStringArrayResources: Map<String, StringArrayResource>
  get() = stringArrayResources

@OptIn(InternalResourceApi::class)
public val Res.allPluralStringResources: Map<String, PluralStringResource>
  get() = pluralStringResources

@OptIn(InternalResourceApi::class)
public val Res.allFontResources: Map<String, FontResource>
  get() = fontResources
