package app.presenter

import android.content.Context
import android.widget.Toast
import app.coin.AppHelper
import app.coin.AppHelper.Companion.api
import com.symevik.keepmemo.base.netreq.load.JsonData
import com.symevik.keepmemo.bean.WordSerch
import contract.WordSearchView
import io.reactivex.Observable

/** The presenter that the activities and fragments hold; its calls to the backend live here. */
open class ActivityPresenter {

    /** 拆字: the answer's list goes to view.showWords. */
    fun splitWord(context: Context, word: String, view: WordSearchView) {
        dictionary(context, api().noneWordDictionary(dictKey, word)) { view.showWords(it.list ?: ArrayList()) }
    }

    /** 拼音: the answer's readings go to view.showPinyin for the result at position. */
    fun queryPinyin(context: Context, texts: String, position: Int, view: WordSearchView) {
        dictionary(context, api().wordPYDictionary(dictKey, texts)) { view.showPinyin(position, it.getPyybs()) }
    }

    private fun dictionary(context: Context, observable: Observable<JsonData<WordSerch>>, onSuccess: (WordSerch) -> Unit) {
        AppHelper.request(observable, { code, _ ->
            Toast.makeText(context, if (code == -1) "网络异常，请稍后再试~" else "未查询到相关结果噢~", Toast.LENGTH_SHORT).show()
        }, onSuccess)
    }

    companion object {
        /** The dictionary service's app key (placeholder). */
        const val dictKey = "YOUR_DICT_KEY"
    }
}
