package media.range

data class TrimInfo(val startTime: Long, val endTime: Long)
