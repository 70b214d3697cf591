/*
 * Marks all new videos as seen, zeroing the new-video count and recomputing the total from the new
 * and pending lists.
 */
package com.synerix.android.recorder.base

import appcontext.ApplicationProvider

internal object LatestDataMgrClearNewVideosActionClosure : Function0<Unit> {
    override fun invoke() {
        LatestDataMgr.viewedVideos.clear()

        val newVideoCount = LatestDataMgr.newVideoCount
        // The count is written only when it changes, which avoids notifying observers needlessly.
        if (newVideoCount.value != 0) {
            newVideoCount.setValue(0)
        }

        val newCount = LatestDataMgr.newVideos.size
        // Example: 3 new and 2 pending videos give a total of 5, which is pushed to
        // VideoCountUpdater and then to totalVideoCount.
        val totalCount = newCount + LatestDataMgr.pendingVideos.size
        val app = ApplicationProvider.getApplication()
        VideoCountUpdater.update(app, totalCount)

        val totalVideoCount = LatestDataMgr.totalVideoCount
        if (totalVideoCount.value != totalCount) {
            totalVideoCount.setValue(totalCount)
        }
    }
}
