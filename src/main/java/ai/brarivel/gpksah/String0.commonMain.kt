/*
 * Registers fourteen string resources that all live in one shared values file. The collector
 * function copies each lazily built StringResource into a caller's map under its bare name, and
 * each extension property on Res.string hands out the same cached instance. Every entry points at
 * a byte range of that file through a ResourceItem with an empty qualifier set, so one item covers
 * every configuration. The ranges sit back to back, and each offset is the previous offset plus
 * its size plus one, for example 10 + 36 + 1 = 47 for the second entry. When adding or editing a
 * string, keep the map key, the property and its range in step.
 */
package ai.brarivel.gpksah

import kotlin.collections.setOf
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Fills the caller's map, keying each entry by the same name passed as the second StringResource
 * argument. Reading each Res.string property here forces its lazy value to be built, and put
 * replaces any earlier value under an equal key.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Keys must match the names the resources were built with, because a lookup by name returns
  // whatever value sits under that key.
  map.put("action_kirim_doa", Res.string.action_kirim_doa)
  map.put("empty_pokok_doa", Res.string.empty_pokok_doa)
  map.put("label_ayat", Res.string.label_ayat)
  map.put("label_edisi", Res.string.label_edisi)
  map.put("label_lagu", Res.string.label_lagu)
  map.put("label_penulis", Res.string.label_penulis)
  map.put("subtitle_pokok_doa", Res.string.subtitle_pokok_doa)
  map.put("tab_doa", Res.string.tab_doa)
  map.put("tab_kegiatan", Res.string.tab_kegiatan)
  map.put("tab_persembahan", Res.string.tab_persembahan)
  map.put("tab_renungan", Res.string.tab_renungan)
  map.put("tab_warta", Res.string.tab_warta)
  map.put("title_edisi_detail", Res.string.title_edisi_detail)
  map.put("title_pokok_doa", Res.string.title_pokok_doa)
}

/**
 * Reading this property builds the resource on first access and returns that same instance
 * afterwards, since the Lazy holder keeps it.
 */
internal val Res.string.action_kirim_doa: StringResource
  get() = _action_kirim_doa.value

/**
 * The id puts a "string:" prefix before the key. The two numbers are this entry's byte offset and
 * length inside the file, so it spans bytes 10 through 45.
 */
private val _action_kirim_doa: Lazy<StringResource> = lazy {
      StringResource(
  "string:action_kirim_doa", "action_kirim_doa",
    setOf(
      ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 10, 36),
    )
      )
    }

internal val Res.string.empty_pokok_doa: StringResource
  get() = _empty_pokok_doa.value

private val _empty_pokok_doa: Lazy<StringResource> = lazy {
      StringResource(
  "string:empty_pokok_doa", "empty_pokok_doa",
    setOf(
      ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 47, 51),
    )
      )
    }

internal val Res.string.label_ayat: StringResource
  get() = _label_ayat.value

private val _label_ayat: Lazy<StringResource> = lazy {
      StringResource(
  "string:label_ayat", "label_ayat",
    setOf(
      ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 99, 26),
    )
      )
    }

internal val Res.string.label_edisi: StringResource
  get() = _label_edisi.value

private val _label_edisi: Lazy<StringResource> = lazy {
      StringResource(
  "string:label_edisi", "label_edisi",
    setOf(
      ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 126, 27),
    )
      )
    }

internal val Res.string.label_lagu: StringResource
  get() = _label_lagu.value

private val _label_lagu: Lazy<StringResource> = lazy {
      StringResource(
  "string:label_lagu", "label_lagu",
    setOf(
      ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 154, 26),
    )
      )
    }

internal val Res.string.label_penulis: StringResource
  get() = _label_penulis.value

private val _label_penulis: Lazy<StringResource> = lazy {
      StringResource(
  "string:label_penulis", "label_penulis",
    setOf(
      ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 181, 33),
    )
      )
    }

internal val Res.string.subtitle_pokok_doa: StringResource
  get() = _subtitle_pokok_doa.value

/**
 * At 66 bytes this is the longest range in the file, and its offset 215 equals 181 + 33 + 1 from
 * the label_penulis entry before it.
 */
private val _subtitle_pokok_doa: Lazy<StringResource> = lazy {
      StringResource(
  "string:subtitle_pokok_doa", "subtitle_pokok_doa",
    setOf(
      ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 215, 66),
    )
      )
    }

internal val Res.string.tab_doa: StringResource
  get() = _tab_doa.value

private val _tab_doa: Lazy<StringResource> = lazy {
      StringResource(
  "string:tab_doa", "tab_doa",
    setOf(
      ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 282, 19),
    )
      )
    }

internal val Res.string.tab_kegiatan: StringResource
  get() = _tab_kegiatan.value

private val _tab_kegiatan: Lazy<StringResource> = lazy {
      StringResource(
  "string:tab_kegiatan", "tab_kegiatan",
    setOf(
      ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 302, 32),
    )
      )
    }

internal val Res.string.tab_persembahan: StringResource
  get() = _tab_persembahan.value

private val _tab_persembahan: Lazy<StringResource> = lazy {
      StringResource(
  "string:tab_persembahan", "tab_persembahan",
    setOf(
      ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 335, 39),
    )
      )
    }

internal val Res.string.tab_renungan: StringResource
  get() = _tab_renungan.value

private val _tab_renungan: Lazy<StringResource> = lazy {
      StringResource(
  "string:tab_renungan", "tab_renungan",
    setOf(
      ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 375, 32),
    )
      )
    }

internal val Res.string.tab_warta: StringResource
  get() = _tab_warta.value

private val _tab_warta: Lazy<StringResource> = lazy {
      StringResource(
  "string:tab_warta", "tab_warta",
    setOf(
      ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 408, 25),
    )
      )
    }

internal val Res.string.title_edisi_detail: StringResource
  get() = _title_edisi_detail.value

private val _title_edisi_detail: Lazy<StringResource> = lazy {
      StringResource(
  "string:title_edisi_detail", "title_edisi_detail",
    setOf(
      ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 434, 42),
    )
      )
    }

internal val Res.string.title_pokok_doa: StringResource
  get() = _title_pokok_doa.value

/**
 * This is the last range in the file: it starts at 434 + 42 + 1 = 477 and ends at byte 511, so
 * continuing the pattern would put a next entry at 512.
 */
private val _title_pokok_doa: Lazy<StringResource> = lazy {
      StringResource(
  "string:title_pokok_doa", "title_pokok_doa",
    setOf(
      ResourceItem(setOf(),
    "${MD}values/strings.commonMain.cvr", 477, 35),
    )
      )
    }

/**
 * Prefix for every path in this file, so entries resolve to
 * "composeResources/ai.brarivel.gpksah/values/strings.commonMain.cvr". Changing it moves all
 * entries at once.
 */
private const val MD: String = "composeResources/ai.brarivel.gpksah/"
