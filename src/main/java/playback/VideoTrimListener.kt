/*
 * Marker interface with no members; implementers only gain the type.
 */
package playback

interface VideoTrimListener
