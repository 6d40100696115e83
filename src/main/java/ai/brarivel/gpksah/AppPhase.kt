package ai.brarivel.gpksah

/**
 * Represents the current phase of the app lifecycle.
 * Used by [AppContent] for animated transitions between screens.
 */
enum class AppPhase {
    /** App is showing the splash screen */
    Splash,

    /** App is showing the onboarding (until it is completed) */
    Onboarding,

    /** App is showing the main content */
    Main,
}
