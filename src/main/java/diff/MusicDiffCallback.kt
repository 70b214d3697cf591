/*
 * Lets a list differ treat rows with equal ids as the same item. A row is redrawn only when its
 * data class fields differ.
 */
package diff

import androidx.recyclerview.widget.DiffUtil
import music.MusicData

object MusicDiffCallback : DiffUtil.ItemCallback<MusicData>() {

    override fun areItemsTheSame(oldItem: MusicData, newItem: MusicData): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: MusicData, newItem: MusicData): Boolean = oldItem == newItem
}
