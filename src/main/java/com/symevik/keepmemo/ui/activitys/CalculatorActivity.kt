/*
 * Runs a four-function calculator screen. Each tap on the keypad grid goes to onKey, which appends
 * to, trims or clears the expression string and mirrors it in the result view. On "=" the string
 * goes to Parser, a recursive-descent evaluator over BigDecimal, and its result or error text is
 * shown while the finished expression moves to the history line. Parser keeps a single cursor,
 * pos, which each rule advances as it consumes characters.
 */
package com.symevik.keepmemo.ui.activitys

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.util.AppUtils
import com.symevik.keepmemo.R
import com.symevik.keepmemo.base.base.YXBaseActivity
import com.symevik.keepmemo.ui.adapter.CalculatorAdapter
import java.math.BigDecimal
import java.math.MathContext

/**
 * 计算器: the keys of CalculatorAdapter build an expression (digits, ".", + - x ÷ and brackets);
 * "=" computes it, and its result can be computed on.
 */
class CalculatorActivity : YXBaseActivity() {
    /**
     * Twenty keys fill the four-column grid set up below row by row, giving five rows. The labels
     * are also the exact characters Parser checks, so x and ÷ here must match its comparisons.
     */
    private val keys = arrayListOf(
        "C", "(", ")", "DEL",
        "7", "8", "9", "÷",
        "4", "5", "6", "x",
        "1", "2", "3", "-",
        "0", ".", "=", "+"
    )
    private lateinit var resultView: TextView
    private lateinit var historyView: TextView
    private var expression = ""

    override fun initView(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_calculator)
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.height = AppUtils.getStatusBarHeight(this)
        ActivityCompat.requireViewById<View>(this, R.id.calculator_statusBar).layoutParams = params
        ActivityCompat.requireViewById<View>(this, R.id.calculator_back).setOnClickListener { finish() }
        resultView = ActivityCompat.requireViewById(this, R.id.calculator_result)
        historyView = ActivityCompat.requireViewById(this, R.id.calculator_history)
        val adapter = CalculatorAdapter(this)
        adapter.setItems(keys)
        adapter.setListener { _, position -> onKey(adapter.items[position]) }
        val keypad = ActivityCompat.requireViewById<RecyclerView>(this, R.id.calculator_recyclerView)
        keypad.layoutManager = GridLayoutManager(this, 4)
        keypad.adapter = adapter
    }

    private fun onKey(key: String) {
        when (key) {
            "C" -> {
                expression = ""
                historyView.text = ""
            }
            "DEL" -> expression = expression.dropLast(1)
            "=" -> {
                if (expression.isEmpty()) return
                val result = try {
                    // stripTrailingZeros then toPlainString turns 1.25x2's 2.50 into 2.5 and turns
                    // 10x10's 1E+2 back into 100. Division by zero raises ArithmeticException from
                    // BigDecimal, while malformed input fails in Parser's require checks or in the
                    // BigDecimal constructor and lands in the general catch.
                    Parser(expression).parse().stripTrailingZeros().toPlainString()
                } catch (e: ArithmeticException) {
                    "不能除以0"
                } catch (e: Exception) {
                    "错误"
                }
                historyView.text = "$expression="
                resultView.text = result
                // A number goes on as the start of the next expression; an error starts afresh.
                expression = if (result.toBigDecimalOrNull() != null) result else ""
                return
            }
            else -> expression += key
        }
        // Reached by every key except "="; an empty expression shows 0.
        resultView.text = expression.ifEmpty { "0" }
    }

    /** expr = term {(+|-) term}; term = factor {(x|÷) factor}; factor = -factor | (expr) | number */
    private class Parser(private val text: String) {
        private var pos = 0

        fun parse(): BigDecimal {
            val value = expr()
            // After a full expr the cursor must sit at the end. For 3)4, expr stops at ) and this
            // check fails.
            require(pos == text.length) { "unexpected " + text[pos] }
            return value
        }

        private fun expr(): BigDecimal {
            var value = term()
            while (pos < text.length && (text[pos] == '+' || text[pos] == '-')) {
                value = if (text[pos++] == '+') value.add(term()) else value.subtract(term())
            }
            return value
        }

        private fun term(): BigDecimal {
            var value = factor()
            while (pos < text.length && (text[pos] == 'x' || text[pos] == '÷')) {
                // Division is rounded to 16 significant digits, so 1÷3 gives 0.3333333333333333
                // instead of the non-terminating-decimal error that exact division throws.
                value = if (text[pos++] == 'x') value.multiply(factor()) else value.divide(factor(), MathContext.DECIMAL64)
            }
            return value
        }

        private fun factor(): BigDecimal {
            require(pos < text.length) { "missing number" }
            // A leading minus negates the next factor. This lets a result such as -3 start a new
            // expression, and it reads 5--2 as 5 minus -2, giving 7.
            if (text[pos] == '-') {
                pos++
                return factor().negate()
            }
            if (text[pos] == '(') {
                pos++
                val value = expr()
                require(pos < text.length && text[pos] == ')') { "missing )" }
                pos++
                return value
            }
            val start = pos
            // Digits and dots are taken as one run, so 1.2.3 reaches the BigDecimal constructor
            // whole and is rejected there.
            while (pos < text.length && (text[pos].isDigit() || text[pos] == '.')) pos++
            return BigDecimal(text.substring(start, pos))
        }
    }
}
