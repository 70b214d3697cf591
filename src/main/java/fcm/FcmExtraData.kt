/*
 * An empty class with no fields or members.
 */
package fcm

class FcmExtraData
