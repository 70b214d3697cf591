package version

/**
 * A single method that returns an id string; it sets no format.
 */
interface UuidProvider {
    fun provideUuid(): String
}
