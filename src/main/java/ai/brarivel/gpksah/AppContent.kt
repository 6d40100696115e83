/*
 * Chooses the top-level screen and persists onboarding completion. The phase starts at Splash in
 * remembered state. Finishing the splash moves to Main, and asking for onboarding moves to
 * Onboarding. Completing onboarding writes the flag to AppSettings and then switches to Main.
 * AnimatedContent cross-fades between phases, and Main shows WartaApp.
 */
package ai.brarivel.gpksah

import ai.brarivel.gpksah.core.data.local.AppSettings
import ai.brarivel.gpksah.presentation.WartaApp
import ai.brarivel.gpksah.presentation.onboarding.OnboardingScreen
import ai.brarivel.gpksah.presentation.splash.SplashScreen
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import org.koin.compose.koinInject

/** Key for persisting "user has seen onboarding" flag to key-value storage */
private const val KEY_ONBOARDING_COMPLETED = "onboarding_completed"

@Composable
fun AppContent() {
  val settings: AppSettings = koinInject()
  // Held with remember, not rememberSaveable, so a recreated activity starts again at Splash.
  var phase by remember { mutableStateOf(AppPhase.Splash) }

  AnimatedContent(
    targetState = phase,
    transitionSpec = { fadeIn() togetherWith fadeOut() },
    label = "app-phase",
  ) { currentPhase ->
    when (currentPhase) {
        AppPhase.Splash -> {
        // Read once while Splash is shown; the default false means a fresh install sees the
        // onboarding link.
        val onboardingDone = remember { settings.getBoolean(KEY_ONBOARDING_COMPLETED, false) }

        SplashScreen(
          onFinished = {
            phase = AppPhase.Main
          },
          onStartOnboarding = {
            phase = AppPhase.Onboarding
          },
          showOnboardingLink = !onboardingDone, // Show only until onboarding is completed
        )
      }
      AppPhase.Onboarding -> {
        // The flag is stored before the phase change, so later launches read true and hide the
        // onboarding link.
        val onboardingComplete = remember(settings) {
          {
            settings.putBoolean(KEY_ONBOARDING_COMPLETED, true)
            phase = AppPhase.Main
          }
        }

        OnboardingScreen(
          onFinished = onboardingComplete,
        )
      }
      AppPhase.Main -> {
        WartaApp()
      }
    }
  }
}
