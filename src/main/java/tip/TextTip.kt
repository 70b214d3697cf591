/*
 * A tip's display text plus optional clickable spans, where null means none.
 */
package tip

data class TextTip(val text: CharSequence, val clickTextList: List<ClickText>?)
