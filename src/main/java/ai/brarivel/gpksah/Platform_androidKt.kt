package ai.brarivel.gpksah

/**
 * This is the Android actual for the shared declaration. It is fixed English text, not a string
 * resource.
 */
val socialSignInLabel: String
    get() = "Continue with Google"
