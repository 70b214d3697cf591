/*
 * An interface that declares no members, so it serves only as a common type.
 */
package encode.config

interface Encoder
