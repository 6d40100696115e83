package ai.brarivel.gpksah

import ai.brarivel.gpksah.core.data.warta.IbadahEntity
import ai.brarivel.gpksah.core.notification.computeTriggerTime
import ai.brarivel.gpksah.presentation.edisi.buildJadwalWeeks
import java.time.LocalDateTime
import java.time.ZoneId
import org.junit.Assert.*
import org.junit.Test

/** Pure rules: the Jadwal grouping by week and day, and the reminder trigger time. */
class RulesTest {
    private fun weeks(vararg dates: String?) =
        buildJadwalWeeks(dates.mapIndexed { i, d -> IbadahEntity(i.toLong(), "e", "I$i", d, "09:00") })
            .map { w -> w.weekNum to w.days.map { it.date?.raw } }

    @Test
    fun jadwalGroupsSundayToSaturdayWeeksInDateOrder() {
        // A Sunday-to-Saturday bulletin is one week (Indonesian churches count weeks from Sunday)
        assertEquals(listOf(4 to listOf("2026-12-20", "2026-12-26")), weeks("2026-12-20", "2026-12-26", "2026-12-20"))
        // The 1st of a month is week 1, never 0; weeks across a month stay in date order; undated last
        assertEquals(
            listOf(5 to listOf("2026-04-30"), 1 to listOf("2026-05-01"), 2 to listOf("2026-05-03"), -1 to listOf(null)),
            weeks(null, "2026-04-30", "2026-05-01", "2026-05-03", "bukan"),
        )
    }

    @Test
    fun triggerTimeIsHalfAnHourBeforeAndNullWhenUnparseable() {
        val at = LocalDateTime.of(2026, 12, 20, 8, 30).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
        assertEquals(at, computeTriggerTime("2026-12-20", "09:00"))
        assertEquals(at, computeTriggerTime("2026-12-20", "09.00"))
        listOf(null to "09:00", "2026-12-20" to "pagi", "20-12-2026" to "09:00", "2026-12-20" to "")
            .forEach { (t, j) -> assertNull(computeTriggerTime(t, j)) }
    }
}
