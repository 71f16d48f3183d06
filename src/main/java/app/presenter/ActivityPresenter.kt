package app.presenter

import android.content.Context
import android.widget.Toast
import com.symevik.keepmemo.base.netreq.RetrofitManagerUtil
import com.symevik.keepmemo.base.netreq.api.KevenApi
import com.symevik.keepmemo.base.netreq.load.JsonData
import com.symevik.keepmemo.bean.WordSerch
import contract.WordSearchView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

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

    private fun api(): KevenApi = RetrofitManagerUtil.getInstance(KevenApi::class.java)

    private fun dictionary(context: Context, observable: Observable<JsonData<WordSerch>>, onSuccess: (WordSerch) -> Unit) {
        observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ answer ->
                val data = answer.data
                if ((answer.status == "success" || answer.status == "0") && data != null) {
                    onSuccess(data)
                } else {
                    Toast.makeText(context, "未查询到相关结果噢~", Toast.LENGTH_SHORT).show()
                }
            }, {
                Toast.makeText(context, "网络异常，请稍后再试~", Toast.LENGTH_SHORT).show()
            })
    }

    companion object {
        /** The dictionary service's app key (placeholder). */
        const val dictKey = "YOUR_DICT_KEY"
    }
}
