package ai.brarivel.gpksah

/**
 * The Android sign-in label. It is fixed English text, not a string resource.
 */
val socialSignInLabel: String
    get() = "Continue with Google"
