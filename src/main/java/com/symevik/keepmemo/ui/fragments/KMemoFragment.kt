/*
 * Shows a month calendar of memo dates and lets the user open or unlock one date's memo records.
 * createContentView inflates the binding and calls initViews, which wires the calendar listeners
 * and fills the header with today's values. onCalendarSelect and onResume query MemoDao, either
 * day by day or for a whole month, and hand the results to the calendar as scheme marks built by
 * createScheme. The fields year, month and variable carry the last non-click selection into the
 * next onResume, which redraws once and then clears variable and month. A click on a date before
 * today is refused, and a click on an empty future-month date asks the user to spend coins from
 * PreferenceStore before DateMemoRecordsActivity opens with the date string.
 */
package com.symevik.keepmemo.ui.fragments

import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.haibin.calendarview.CalendarView
import com.haibin.calendarview.Calendar
import com.symevik.keepmemo.base.base.BaseMVPFragment
import com.symevik.keepmemo.databinding.FragmentKmemoBinding
import com.symevik.keepmemo.ui.activitys.DateMemoRecordsActivity
import com.symevik.keepmemo.ui.activitys.MainActivity
import app.presenter.ActivityPresenter
import app.dialog.MessageView
import app.coin.PreferenceStore
import app.db.MemoDao
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import app.event.AppLoginEvent
import app.dialog.ConfirmDialog
import app.dialog.LoginDialog
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * @Describe 每个日期的备忘录表
 **/
class KMemoFragment : BaseMVPFragment<ActivityPresenter, Any>(), CalendarView.OnCalendarSelectListener,
    CalendarView.OnYearChangeListener, CalendarView.OnMonthChangeListener {

    companion object {

    }

    /**
     * The dialogs are lazy, so requireContext is called only on first use, once the fragment is
     * attached, and each dialog is built once and reused.
     */
    private val progressDialog: MessageView by lazy {
        MessageView(requireContext())
    }

    private val confirmDialog: ConfirmDialog by lazy {
        ConfirmDialog(requireContext())
    }

    private val fishDialog: LoginDialog by lazy {
        LoginDialog(requireContext())
    }

    /**
     * Assigned in createContentView before initViews runs; any earlier access throws because the
     * property is lateinit.
     */
    private lateinit var binding: FragmentKmemoBinding

    /**
     * year, month and day hold the last selected date. The month-ahead checks compare year * 12 +
     * month against the calendar's current year and month.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    /**
     * Counts non-click callbacks. The next click resets it to 0.
     */
    private var test = 0
    /**
     * Set from the last selection and cleared by onResume after one redraw. While it is non-null,
     * onResume redraws the remembered month day by day and takes getMonthDaysCount from it.
     */
    private var variable: Calendar? = null

    /**
     * 设置标记背景
     */
    fun createScheme(
        dataCount: Int,
        dataStatusCount: Int,
        year: Int,
        month: Int,
        day: Int,
        bkColor: Int,
        text: String
    ): Calendar {
        // Each call returns a new Calendar carrying the counts, colour and scheme text, plus three
        // extra schemes: one empty and two with a fixed colour and label.
        val calendar = Calendar()
        calendar.setYear(year)
        calendar.setMonth(month)
        calendar.setStatusCount(dataStatusCount)
        calendar.setDataCount(dataCount)
        calendar.setDay(day)
        calendar.setSchemeColor(bkColor)
        calendar.setScheme(text)
        calendar.addScheme(Calendar.Scheme())
        calendar.addScheme(Color.parseColor("#008800"), "假")
        calendar.addScheme(Color.parseColor("#008800"), "节")
        return calendar
    }

    /**
     * Seeds year with curYear, so the first non-click comparison in onCalendarSelect starts from
     * the current year.
     */
    protected fun initViews() {
        binding.dateText.setOnClickListener {

        }
        binding.calendarButton.setOnClickListener {
            // Brings the calendar back to today's page.
            binding.calendarView.scrollToCurrent()
        }
        binding.calendarView.setOnCalendarSelectListener(this)
        binding.calendarView.setOnYearChangeListener(this)
        binding.calendarView.setOnMonthChangeListener(this)
        binding.yearText.text = binding.calendarView.curYear.toString()
        year = binding.calendarView.curYear
        binding.dateText.text =
            "${binding.calendarView.curMonth}月${binding.calendarView.curDay}日"
        binding.lunarText.text = "今日"
        binding.dayText.text = binding.calendarView.curDay.toString()
    }

    /**
     * Overwrites dateText with the bare year, replacing the month-day text until the next
     * selection.
     */
    override fun onYearChange(year: Int) {
        binding.dateText.text = "$year"
    }

    /**
     * A non-click selection only redraws the marks and returns; a click checks the date against
     * today, then opens or offers to unlock that date's records.
     */
    override fun onCalendarSelect(calendar: Calendar, isClick: Boolean) {
        binding.lunarText.visibility = View.VISIBLE
        binding.yearText.visibility = View.VISIBLE
        binding.dateText.text = (calendar.getMonth().toString() + "月" + calendar.getDay() + "日")
        binding.yearText.text = calendar.getYear().toString()
        binding.lunarText.text = calendar.getLunar()
        year = calendar.getYear()
        // Formats today as yyyy-MM-dd and splits on "-" into at most three parts: year, two-digit
        // month and two-digit day.
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.CHINA)
        val curDate = sdf.format(Date())
        val centerO = Regex("-")
        val temp = centerO.split(curDate, 3)
        temp.forEach(fun (i: Any?) {

        })
        // Drops a single leading zero, so "03" becomes "3" while "10" stays unchanged; the click
        // check later compares these with toInt.
        var todayMonth = temp[1].toString()
        if (todayMonth.startsWith("0")) {
            todayMonth = todayMonth.substring(1, 2)
        }
        var todayDay = temp[2].toString()
        if (todayDay.startsWith("0")) {
            todayDay = todayDay.substring(1, 2)
        }
        // Non-click path: stores the selection, rebuilds the marks for the shown month and returns
        // without touching the click logic.
        if (!isClick) {
            test++
            val now = System.currentTimeMillis()
            val memoDao = MemoDao(requireContext())
            //月月计算的状态动态加载某月数据到日历显示
            val currentMonth = binding.calendarView.curMonth //当前月份
            // Stored in the fields so that onResume can rebuild this month after the user returns
            // from another screen.
            month = calendar.getMonth()
            day = calendar.getDay()
            variable = calendar
            val schemeDate: MutableMap<String, Calendar?> = HashMap()
            // For a month after the current one, every day gets an entry. index runs
            // 0..maxDayOfMonth, so searchDay runs 1..getMonthDaysCount(year, month).
            if (year * 12 + month > binding.calendarView.curYear * 12 + currentMonth) {
                //选中了未来的月份
                val maxDayOfMonth = variable!!.getMonthDaysCount(year, month) - 1
                // getMonthDaysCount is at least 1 for a real month, so the loop normally runs once
                // per day.
                if (maxDayOfMonth >= 0) {
                    var index = 0
                    while (index <= maxDayOfMonth) {
                        var dmonth = ""
                        // Zero-pads month and day to build the query key, so month 4, day 9 gives
                        // "-04-09" after the year.
                        dmonth = if (month < 10) {
                            "0$month"
                        } else {
                            month.toString()
                        }
                        var ddday = ""
                        val searchDay = index + 1
                        ddday = if (searchDay < 10) {
                            "0$searchDay"
                        } else {
                            searchDay.toString()
                        }
                        // One query per day. A row whose total is above 0 shows that total; a row
                        // with total 0, or no row, shows the lock label with dayDataCount left at
                        // 0.
                        val dayData = memoDao.getMonthMemosByDate("$year-$dmonth-$ddday")
                        var dayDataCount: Int = 0
                        var data: String
                        if (dayData.size > 0) {
                            //有数据
                            data = if (dayData[0].total > 0) {
                                dayDataCount = dayData[0].total
                                "${dayData[0].total}"
                            } else {
                                //没有数据
                                "锁"
                            }
                        } else {
                            data = "锁"
                        }
                        val mycalendar = createScheme(
                            dayDataCount,
                            0,
                            year,
                            month,
                            searchDay,
                            0xFF40db25.toInt(),
                            data
                        )
                        // The key is the toString of one scheme Calendar, and the value is a
                        // second Calendar built with the same arguments.
                        schemeDate[mycalendar.toString()] = createScheme(
                            dayDataCount,
                            0,
                            year,
                            month,
                            searchDay,
                            0xFF40db25.toInt(),
                            data
                        )
                        index++
                    }
                }
                // Replaces the calendar's marks with the map built for the future month.
                binding.calendarView.setSchemeDate(schemeDate)
            } else {
                //选中了当前或之前的月份
                variable = null
                val schemeDate: MutableMap<String, Calendar?> = HashMap()
                // The current or earlier branch always loads the calendar's current year and
                // month; the local year and month shadow the fields, so the selected month is
                // ignored here.
                val databaseData = MemoDao(requireContext())
                val year = binding.calendarView.curYear
                val month = binding.calendarView.curMonth
                val databaseDataMonth = databaseData.getMonthMemosByYearMonth(year, month)
                // Each returned row becomes a mark on its own day, with total as text and progress
                // as the status count.
                databaseDataMonth.forEachIndexed { _, component ->

                    val mycalendar = createScheme(
                        component.total,
                        component.progress,
                        component.year,
                        component.month,
                        component.day,
                        0xFF40db25.toInt(),
                        "${component.total}"
                    )
                    schemeDate[mycalendar.toString()] = createScheme(
                        component.total,
                        component.progress,
                        component.year,
                        component.month,
                        component.day,
                        0xFF40db25.toInt(),
                        "${component.total}"
                    )
                }
                binding.calendarView.setSchemeDate(schemeDate)
            }
            // Ends the non-click path, so scrolling never reaches the toast, unlock or navigation
            // below.
            return


        }
        // A click resets the non-click counter and then goes on to the date check.
        test = 0
        // run is inline, so the return inside it leaves onCalendarSelect, not just the block.
        run {
            // Rejects the click when its year is below today's, or it is this year with an earlier
            // month, or today's month with an earlier day.
            if (calendar.getYear() < temp[0].toInt() || (calendar.getYear() == temp[0].toInt() && (calendar.getMonth() < todayMonth.toInt() || (calendar.getMonth() == todayMonth.toInt() && calendar.getDay() < todayDay.toInt())))) {
                // The toast is the only result for a past date; nothing is queried or opened.
                Toast.makeText(
                    requireContext(),
                    "之前的日期不能添加备忘日程噢~",
                    Toast.LENGTH_LONG
                )
                    .show()
                return
            }
        }
        // Pads month and day so allDate matches the yyyy-MM-dd keys used by the day-by-day
        // queries.
        val month =
            if (calendar.getMonth() < 10) "0${calendar.getMonth()}" else calendar.getMonth().toString()
        val day = if (calendar.getDay() < 10) "0${calendar.getDay()}" else calendar.getDay().toString()
        val allDate = "${calendar.getYear()}-${month}-${day}"
        val memoDao = MemoDao(requireContext())
        // initDate runs before the query, so getMonthMemosByDate sees whatever initDate set up for
        // allDate.
        memoDao.initDate(allDate)
        val currentYear = binding.calendarView.curYear //当前年份
        val currentMonth = binding.calendarView.curMonth //当前月份
        val currentDay = binding.calendarView.curDay //当前日期
        val nowTime = System.currentTimeMillis() //当前时长
        val dayData = memoDao.getMonthMemosByDate(allDate)
        // Remembers the clicked date, so the next onResume redraws its month day by day.
        variable = calendar
        this.month = calendar.getMonth()

        // The unlock prompt appears only when the query is empty and the month is after the
        // current month; every other case falls through to open the records page.
        if (dayData.size <= 0) {
            //查询不是当前月
            if (calendar.getYear() * 12 + calendar.getMonth() > currentYear * 12 + currentMonth) {
                val myTime = System.currentTimeMillis()
                var dateNums = 0
                //会员到期时间
                val buyTime = PreferenceStore.getMineVipTime()
                // The cost is 96 when a stored VIP time is positive and not yet passed, otherwise
                // 120; for example, buyTime 0 gives 120.
                dateNums = if (buyTime > 0 && myTime <= buyTime){
                    96
                }
                else{
                    120
                }
                // When the balance is below the cost, the dialog's button dismisses it and
                // switches to the mine tab. This casts the host to MainActivity, so the fragment
                // must live in that activity.
                if (dateNums > PreferenceStore.getVideoCoinNum()) {
                    confirmDialog.setContent(
                        requireActivity(),
                        "鱼贝不足",
                        "您的鱼贝不足噢，请在任务模块获取！",
                        "去获取"
                    ) {
                        confirmDialog.dismiss()
                        (requireActivity() as MainActivity).showMineTab()
                    }
                    confirmDialog.showDialog(requireActivity())
                    return
                } else {
                    // The lambda runs only when the user confirms, so nothing is inserted or
                    // charged until then.
                    confirmDialog.setContent(
                        requireActivity(),
                        "解锁备忘日程日期",
                        "解锁当前日期需要消耗${dateNums}鱼贝噢~",
                        "解锁"
                    ) {
                        // The progress dialog cannot be cancelled by touch or back while the
                        // insert and re-query run.
                        progressDialog.setCanceledOnTouchOutside(false)
                        progressDialog.setCancelable(false)
                        progressDialog.setMessage("请稍候...")
                        progressDialog.show()
                        // Inserts the month-memo row for the clicked date, then queries it again
                        // to read its total.
                        memoDao.addMonthMemo(calendar.getYear(), calendar.getMonth(), calendar.getDay(), allDate)
                        val dayData2 = memoDao.getMonthMemosByDate(allDate)
                        val schemeDate2: MutableMap<String, Calendar> = HashMap()
                        if (dayData2.size > 0 && dayData2[0].total > 0) {
                            schemeDate2[createScheme(
                                dayData2[0].total,
                                0,
                                year,
                                this.month,
                                1,
                                0xFF40db25.toInt(),
                                "${dayData2[0].total}"
                            ).toString()] = createScheme(
                                dayData2[0].total,
                                0,
                                year,
                                this.month,
                                1,
                                0xFF40db25.toInt(),
                                "${dayData2[0].total}"
                            )
                        } else {
                            schemeDate2[createScheme(
                                0,
                                0,
                                year,
                                this.month,
                                1,
                                0xFF40db25.toInt(),
                                ""
                            ).toString()] = createScheme(
                                0,
                                0,
                                year,
                                this.month,
                                1,
                                0xFF40db25.toInt(),
                                ""
                            )
                        }
                        // Subtracts the cost, formats the result with DecimalFormat("0") and
                        // parses it back to Int; for example, a balance of 200 and a cost of 120
                        // stores 80.
                        PreferenceStore.setVideoCoinNum(
                            DecimalFormat("0").format(PreferenceStore.getVideoCoinNum() - dateNums)
                                .toInt())
                        confirmDialog.dismiss()
                        progressDialog.dismiss()
                        // The records page opens only after the balance has been reduced and both
                        // dialogs are dismissed.
                        startActivity(
                            Intent(
                                requireContext(),
                                DateMemoRecordsActivity::class.java
                            ).putExtra(
                                "memoDate",
                                allDate
                            )
                        )
                    }
                    confirmDialog.showDialog(requireActivity())
                    return

                }

            }
        }
        // Reached for any date that already has rows and for empty dates in the current month; the
        // unlock branches return before this point.
        startActivity(
            Intent(
                requireContext(),
                DateMemoRecordsActivity::class.java
            ).putExtra(
                "memoDate",
                allDate
            )
        )

    }

    override fun onMonthChange(year: Int, month: Int) {

    }

    /**
     * Registers with EventBus before inflating, which pairs with the unregister in onDestroy.
     * binding must be set before initViews, because initViews reads it.
     */
    override fun createContentView(layoutInflater: LayoutInflater, viewGroup: ViewGroup?): View {
        EventBus.getDefault().register(this)
        binding = FragmentKmemoBinding.inflate(layoutInflater, viewGroup, false)
        val view = binding.root
        initListeners()
        initViews()
        initData()
        return view
    }

    protected fun initListeners() {}
    protected fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so the default bus no longer delivers AppLoginEvent to a destroyed fragment.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Rebuilds the marks whenever the fragment returns, for example after DateMemoRecordsActivity
     * closes, so totals changed there show up.
     */
    override fun onResume() {
        super.onResume()
        // variable is set by the last selection. After the redraw it and month are reset, so the
        // next resume takes the getMonthMemosByYearMonth path.
        if (variable != null) {
            val memoDao = MemoDao(requireContext())
            val currentMonth = binding.calendarView.curMonth
            val schemeDate: MutableMap<String, Calendar?> = HashMap()
            // Future month: every day gets a mark. Unlike onCalendarSelect, a day shows its total
            // only when the row's status is 1, and otherwise shows the lock label.
            if (year * 12 + month > binding.calendarView.curYear * 12 + currentMonth) {
                //点击了未来月
                val maxDayOfMonth = variable!!.getMonthDaysCount(year, month) - 1
                if (maxDayOfMonth >= 0) {
                    var index = 0
                    while (index <= maxDayOfMonth) {
                        var dmonth = ""
                        dmonth = if (month < 10) {
                            "0$month"
                        } else {
                            month.toString()
                        }
                        var ddday = ""
                        val searchDay = index + 1
                        ddday = if (searchDay < 10) {
                            "0$searchDay"
                        } else {
                            searchDay.toString()
                        }
                        val dayData = memoDao.getMonthMemosByDate("$year-$dmonth-$ddday")
                        var dayDataCount = 0
                        var data: String
                        if (dayData.size > 0) {
                            //有数据
                            data = if (dayData[0].status == 1) {
                                dayDataCount = dayData[0].total
                                "${dayData[0].total}"
                            } else {
                                //状态为未或者没数据
                                "锁"
                            }
                        } else {
                            data = "锁"
                        }
                        val mycalendar = createScheme(
                            dayDataCount,
                            0,
                            year,
                            month,
                            searchDay,
                            0xFF40db25.toInt(),
                            data
                        )
                        schemeDate[mycalendar.toString()] = createScheme(
                            dayDataCount,
                            0,
                            year,
                            month,
                            searchDay,
                            0xFF40db25.toInt(),
                            data
                        )
                        index++
                    }
                }
            } else {
                //点击了当前月
                if (year * 12 + month == binding.calendarView.curYear * 12 + currentMonth) {
                    val maxDayOfMonth = variable!!.getMonthDaysCount(year, month) - 1
                    if (maxDayOfMonth >= 0) {
                        var index = 0
                        while (index <= maxDayOfMonth) {
                            var dmonth = ""
                            dmonth = if (month < 10) {
                                "0$month"
                            } else {
                                month.toString()
                            }
                            var ddday = ""
                            val searchDay = index + 1
                            ddday = if (searchDay < 10) {
                                "0$searchDay"
                            } else {
                                searchDay.toString()
                            }
                            val dayData = memoDao.getMonthMemosByDate("$year-$dmonth-$ddday")
                            if (dayData.size > 0) {
                                //有数据
                                val mycalendar = createScheme(
                                    dayData[0].total,
                                    dayData[0].progress,
                                    year,
                                    month,
                                    searchDay,
                                    0xFF40db25.toInt(),
                                    "${dayData[0].total}"
                                )
                                schemeDate[mycalendar.toString()] = createScheme(
                                    dayData[0].total,
                                    dayData[0].progress,
                                    year,
                                    month,
                                    searchDay,
                                    0xFF40db25.toInt(),
                                    "${dayData[0].total}"
                                )

                            }

                            index++
                        }
                    }
                }
            }
            // Applies the rebuilt marks, then clears the remembered selection so the next resume
            // uses the whole-month query.
            binding.calendarView.setSchemeDate(schemeDate)
            variable = null
            month = 0
        } else {

            // No remembered selection, so the marks come from getMonthMemosByYearMonth for the
            // current year and month.
            val schemeDate: MutableMap<String, Calendar?> = HashMap()
            // Same whole-month query as the current-or-earlier branch in onCalendarSelect, always
            // for the calendar's current year and month.
            val databaseData = MemoDao(requireContext())
            val year = binding.calendarView.curYear
            val month = binding.calendarView.curMonth
            val databaseDataMonth = databaseData.getMonthMemosByYearMonth(year, month)
            databaseDataMonth.forEachIndexed { _, component ->

                val mycalendar = createScheme(
                    component.total,
                    component.progress,
                    component.year,
                    component.month,
                    component.day,
                    0xFF40db25.toInt(),
                    "${component.total}"
                )
                schemeDate[mycalendar.toString()] = createScheme(
                    component.total,
                    component.progress,
                    component.year,
                    component.month,
                    component.day,
                    0xFF40db25.toInt(),
                    "${component.total}"
                )
            }
            // Replaces any earlier marks with the current month's rows.
            binding.calendarView.setSchemeDate(schemeDate)
        }
    }

    override fun onCalendarOutOfRange(calendar: Calendar?) {}
    override fun lazyLoad() {

    }

    override fun getRequiredPermissions(): Array<String?> {
        return arrayOf("")
    }


    /**
     * Subscribes on the default bus registered in createContentView, and runs for every posted
     * AppLoginEvent while the fragment is registered.
     */
    @Subscribe
    fun wxLoginEvent(wxLoginEvent: AppLoginEvent) {
        // Types -1 and 0 both call refreshData; any other type is ignored.
        when (wxLoginEvent.type) {
            -1 -> {
                refreshData()
            }
            0 -> {
                refreshData()
            }
        }
    }

}
