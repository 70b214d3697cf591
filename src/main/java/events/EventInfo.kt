/*
 * Carries a value with its currency, precision, optional network and unit id for reporting.
 */
package events

data class EventInfo(
    val valueUsd: Float,
    val currency: String,
    val precision: String,
    val network: String?,
    val unitId: String
)
