/*
 * Starts Koin with the app's module list plus any caller-supplied configuration, then renders
 * AppContent inside AppTheme.
 */
package ai.brarivel.gpksah

import ai.brarivel.gpksah.di.moduleList
import ai.brarivel.gpksah.presentation.theme.AppTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.koin.compose.KoinApplication
import org.koin.core.KoinApplication
import org.koin.dsl.koinConfiguration

/**
 * Root composable for GPKS AH! church app.
 *
 * @param koinAppDeclaration Optional additional Koin configuration
 */
@Composable
fun App(
    koinAppDeclaration: (KoinApplication.() -> Unit)? = null,
) {
    // Keyed on koinAppDeclaration, so a new lambda is built only when the caller passes a
    // different one; the extra declaration runs after moduleList is registered.
    val declaration = remember<KoinApplication.() -> Unit>(koinAppDeclaration) {
        {
            modules(moduleList())
            koinAppDeclaration?.invoke(this)
        }
    }
    KoinApplication(koinConfiguration(declaration)) {
        AppTheme {
            AppContent()
        }
    }
}
