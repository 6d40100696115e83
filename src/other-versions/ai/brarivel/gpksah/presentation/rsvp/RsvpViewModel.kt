/*
 * Looks up a locally cached warta record, decodes the RSVP field list stored on it as a JSON
 * string, and sends the user's answers through the sync repository. All progress is reported
 * through one StateFlow of RsvpUiState, updated with copy so each step changes only its own flags.
 * Loading starts from init, while submitRsvp runs independently whenever the UI calls it.
 */
package ai.brarivel.gpksah.presentation.rsvp

import ai.brarivel.gpksah.core.data.local.AppDatabase
import ai.brarivel.gpksah.core.data.warta.RsvpField
import ai.brarivel.gpksah.core.data.warta.WartaSyncRepository
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Load RSVP schema dari lokal cache (via DAO), bukan langsung dari API
 * (karena schema sudah disinkron lewat warta.rsvpSchemaJson).
 */
class RsvpViewModel(
    private val itemId: String,
    private val editionId: String,
    private val isOthers: Boolean,
    private val db: AppDatabase,
    private val api: WartaSyncRepository,
) : ViewModel() {
    /**
     * Starts with isLoading true because init begins loading right away, so the first collected
     * state already shows loading.
     */
    private val _uiState = MutableStateFlow(
        RsvpUiState(
            isLoading = true,
            isSubmitting = false,
            isSubmitted = false,
            fields = null,
            errorMessage = null,
        )
    )
    val uiState: StateFlow<RsvpUiState> = _uiState

    init {
        loadSchema()
    }

    /**
     * Muat RSVP schema dari cache lokal.
     * Warta entity menyimpan rsvpSchemaJson (JSON string dari API);
     * parsing lagi-lagi dan simpan ke fields list.
     */
    private fun loadSchema() {
        viewModelScope.launch {
            // This outer catch only sees failures from the database lookup, which set
            // errorMessage; schema parse errors are handled by the inner catch instead.
            try {
                // Look up warta by serverId or local id
                val warta =
                    if (itemId.contains("-")) {
                        // likely serverId
                        db.wartaDao().getByServerId(itemId)
                    } else {
                        // likely local id
                        db.wartaDao().getById(itemId.toLongOrNull() ?: -1L)
                    }
                // With ignoreUnknownKeys, schema entries may carry keys that RsvpField does not
                // declare without failing the decode.
                val json = Json { ignoreUnknownKeys = true }
                val fields =
                    try {
                        val schemaJson = warta?.rsvpSchemaJson
                        // A missing warta, a null string or a blank string all leave fields null
                        // with no errorMessage, the same result as a failed parse.
                        if (!schemaJson.isNullOrBlank()) {
                            json.decodeFromString(ListSerializer(RsvpField.serializer()), schemaJson)
                        } else {
                            null
                        }
                    } catch (e: Exception) {
                        // The parse error is only printed, so the state ends with isLoading false,
                        // fields null and errorMessage unchanged.
                        println("Failed to parse schema JSON: $e")
                        null
                    }

                _uiState.update {
                    it.copy(isLoading = false, fields = fields)
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(isLoading = false, errorMessage = e.message)
                }
            }
        }
    }

    /**
     * Submit RSVP answers ke API.
     * @param data Map[fieldName -> userInput]
     */
    fun submitRsvp(data: Map<String, String>) {
        viewModelScope.launch {
            // Any earlier error is cleared before the new attempt, so a stale message does not
            // stay visible during submission.
            _uiState.update { it.copy(isSubmitting = true, errorMessage = null) }
            try {
                api.submitRsvp(
                    itemId,
                    editionId,
                    data,
                    isOthers,
                )
                _uiState.update {
                    it.copy(isSubmitting = false, isSubmitted = true)
                }
            } catch (e: Exception) {
                _uiState.update {
                    it.copy(
                        isSubmitting = false,
                        errorMessage = e.message ?: "Gagal mendaftar",
                    )
                }
            }
        }
    }
}
