/*
 * Backs an auto-complete list of association words. The filter picks at most ten entries from a
 * copy of the starting list, and publishResults replaces the adapter's items with them. A single
 * typed letter is compared against each entry's pinyinAbbr; any other input is compared against
 * the start of the word, and words that merely contain the input follow those matches. getView
 * colors the first occurrence of the key given to setSearchKey, which the filter itself never
 * sets, so highlighting depends on the caller passing the typed text there.
 */
package com.bz.zh.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import com.bz.zh.R
import com.bz.zh.db.SearchAssociateWordsDaoVO
import com.bz.zh.extension.getColorValue
import com.bz.zh.extension.pinyinAbbr
import java.util.regex.Pattern

/**
 * 搜索联想适配器（带高亮匹配）
 */
class SearchAssociateAdapter(
    context: Context,
    objects: List<SearchAssociateWordsDaoVO>,
) :
    ArrayAdapter<SearchAssociateWordsDaoVO>(context, R.layout.item_search_autocomplete, objects), Filterable {

    /**
     * 列表当前展示的数据
     */
    private val originalItems: List<SearchAssociateWordsDaoVO> = objects

    /**
     * 备选的候选项列表
     */
    private val candidates: ArrayList<SearchAssociateWordsDaoVO> = ArrayList(objects)

    /**
     * 当前搜索关键词
     */
    private var searchKey: String = ""

    /**
     * 设置搜索关键词用于高亮
     * @param searchAssociateKey 搜索关键词
     */
    fun setSearchKey(searchAssociateKey: String) {
        // This does not refresh the list; the new key is used the next time getView binds a row.
        this.searchKey = searchAssociateKey
    }

    /**
     * Each call builds a new Filter. Its performFiltering runs off the main thread and returns a
     * list, and publishResults then loads that list into this adapter on the main thread.
     */
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun convertResultToString(resultValue: Any?): CharSequence? {
                // This text is what the filter reports for a chosen item: the associate_word
                // rather than the object's toString.
                return (resultValue as SearchAssociateWordsDaoVO).associate_word
            }

            override fun performFiltering(sequence: CharSequence?): FilterResults {
                // Null or empty input gives results whose values are null. publishResults handles
                // that by invalidating the list without clearing it.
                return if (sequence.isNullOrEmpty()) {
                    FilterResults()
                } else {
                    // 每次过滤使用新的列表
                    var displayItems = mutableListOf<SearchAssociateWordsDaoVO>()
                    val prefixMatches = mutableListOf<SearchAssociateWordsDaoVO>()
                    val containsMatches = mutableListOf<SearchAssociateWordsDaoVO>()

                    // 如果输入为单个字母，则认为是按首字母检索
                    val matcherEn = Pattern.compile("[a-zA-Z]").matcher(sequence)
                    // candidates is a copy taken at construction, so clearing and refilling the
                    // adapter in publishResults never shrinks the pool searched here.
                    for (word in candidates) {
                        if (matcherEn.matches()) { // 字母模式，按照字母简拼查找
                            val pinyinSequence = sequence.toString().lowercase()
                            // In letter mode the whole abbreviation must equal the lowercased
                            // letter, not just start with it.
                            if (pinyinSequence == word.pinyin.pinyinAbbr()) {
                                prefixMatches.add(word)
                                // The scan stops once ten prefix matches are found, so contains
                                // matches from later candidates are never collected.
                                if (prefixMatches.size == 10) {
                                    break
                                }
                            }
                        } else { //中文模式或表情，按照提取前缀查找
                            if (word.associate_word.startsWith(sequence)) {
                                prefixMatches.add(word)
                                if (prefixMatches.size == 10) {
                                    break
                                }
                            }
                        }
                        // The contains test checks both the word text and its pinyinAbbr against
                        // the input as typed; a prefix match is listed once.
                        if (word !in prefixMatches && (word.associate_word.contains(sequence) || word.pinyin.pinyinAbbr()
                                .contains(sequence))
                        ) { //包含
                            containsMatches.add(word)
                        }
                    }

                    displayItems.addAll(prefixMatches)
                    displayItems.addAll(containsMatches)
                    // Prefix matches come first. With 4 prefix and 9 contains matches, the 13
                    // entries are cut to the 4 prefix matches and the first 6 contains matches.
                    if (displayItems.size > 10) {
                        displayItems = displayItems.subList(0, 10)
                    }

                    val filterResults = FilterResults()
                    // Assign the data to the FilterResults
                    filterResults.values = displayItems
                    filterResults.count = displayItems.size
                    filterResults
                }

            }


            override fun publishResults(
                sequence: CharSequence?,
                results: FilterResults?,
            ) {
                try {
                    if (results?.values != null) {
                        val list =
                            results.values as MutableList<SearchAssociateWordsDaoVO>

                        // Only a non-empty result replaces the items. An empty one leaves the
                        // previous rows in the adapter and only invalidates the list.
                        if (list.isNotEmpty()) {
                            this@SearchAssociateAdapter.clear()
                            var res = ""
                            for (displayItem in list) {
                                this@SearchAssociateAdapter.add(displayItem)

                                res += "${displayItem.associate_word},"
                            }

                            notifyDataSetChanged()
                        } else {
                            notifyDataSetInvalidated()
                        }
                    } else {
                        notifyDataSetInvalidated()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_search_autocomplete, parent, false)
        }

        val item = originalItems[position]
        val tvKeyword = view.findViewById<TextView>(R.id.tv_keyword)
        val spannableString = SpannableString(item.associate_word)

        try {
            // Only the first occurrence is colored. With the word "王者荣耀" and key "荣耀", indexOf
            // gives 2 and end is 4, so characters 2 and 3 take the theme color.
            if (searchKey.isNotEmpty() && item.associate_word.contains(searchKey)) {
                val start = item.associate_word.indexOf(searchKey)
                val end = start + searchKey.length
                val colorValue = getColorValue(context,R.color.color_df_theme_primary)
                spannableString.setSpan(ForegroundColorSpan(colorValue),
                    start,
                    end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        } catch (ex: Exception) {
            tvKeyword.text = spannableString
        } finally {
            // The text is set in finally, so the row shows the word, plain or highlighted, even if
            // building the span throws.
            tvKeyword.text = spannableString
        }

        return view
    }
}
