package contract

import com.symevik.keepmemo.bean.WordSerch

/** The split-word screen as the presenter sees it. */
interface WordSearchView {
    /** The split/merge results of a query. */
    fun showWords(word: ArrayList<WordSerch>)

    /** The pinyin readings of the result at position. */
    fun showPinyin(position: Int, pys: ArrayList<WordSerch>)
}
