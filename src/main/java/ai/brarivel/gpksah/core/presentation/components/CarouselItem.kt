/*
 * Pairs a string id with content of any type for a carousel.
 */
package ai.brarivel.gpksah.core.presentation.components

data class CarouselItem<T>(
    val id: String,
    val content: T,
)
