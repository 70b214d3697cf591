package media.range

data class RangeInfo(val rangeL: Int, val rangeR: Int)
