package version

interface VersionCallback {
    fun onFailure(e: Exception)

    /**
     * Unlike onSuccess, this returns a Boolean to the caller.
     */
    fun onCachedVersion(onlineVersion: String, localVersion: String, newAvailable: Boolean): Boolean

    fun onSuccess(onlineVersion: String, localVersion: String, newAvailable: Boolean)
}
