/*
 * Renders a month as a fixed 6 by 7 grid of day cells and lets the user select one by tapping.
 * onDraw reads the DrawerDay list given through setData, highlights the selected cell, colors each
 * number by today, current month or other month, and places folder color dots below it.
 * onTouchEvent maps a release point to a cell, toggles the isSelected flags on the DrawerDay
 * objects themselves and passes the day's timestamp to DrawerCalendarManager. selectedPosition is
 * shared by both: -1 means none, and the first selected day found while drawing becomes the
 * selection.
 */
package dmytro.palamarchuk.diary.common.ui.views.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import dmytro.palamarchuk.diary.App
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.DrawerCalendarManager
import dmytro.palamarchuk.diary.common.managers.DrawerDay
import dmytro.palamarchuk.diary.common.utils.ThemeUtil
import dmytro.palamarchuk.diary.common.utils.dp

class CalDayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : View(context, attrs, defStyle) {

    private var days: List<DrawerDay> = arrayListOf()

    private val paintBackground = Paint(Paint.ANTI_ALIAS_FLAG)
    private var borderWidth = context.resources.getDimension(R.dimen.border_width)
    private var cornerRadius = context.resources.getDimension(R.dimen.chip_corner_radius)
    /**
     * Index into days of the highlighted cell, or -1; setData resets it and onDraw fills it from
     * the isSelected flags.
     */
    private var selectedPosition = -1

    private val paintText = Paint(Paint.ANTI_ALIAS_FLAG)
    private var paddingTextTop = App.app.dp(4)
    private val tfNormal = Typeface.create(Typeface.DEFAULT, Typeface.NORMAL)
    private val tfBold = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
    private var colorHint = ThemeUtil.getTextHintColor()
    private var colorDefault = ThemeUtil.getTextColor()
    private var colorToday = ThemeUtil.getThemeColor()

    private var colorBg = ThemeUtil.getThemeBgColor()
    private var paintPoint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Spacing between folder dots, used both along a row and between the two rows.
     */
    private val xStepFolder = App.app.dp(7)

    init {
        paintBackground.color = colorBg
        paintBackground.strokeCap = Paint.Cap.ROUND
        paintBackground.strokeWidth = App.app.dp(1)

        paintText.textSize = App.app.dp(14)

        paintPoint.color = ThemeUtil.getBorderColor()
        paintPoint.strokeCap = Paint.Cap.ROUND
        paintPoint.strokeWidth = App.app.dp(5)
        paintPoint.style = Paint.Style.STROKE

        // super.onTouchEvent returns true for clickable views, which keeps ACTION_UP arriving
        // after the initial down.
        isClickable = true
    }

    override fun onDraw(canvas: Canvas?) {
        if (days.isNotEmpty()) {

            canvas?.let { can ->

                val rectText = Rect()

                val xStep = can.width / 7f
                val yStep = can.height / 6f

                (0..5).forEach { y ->
                    (0..6).forEach { x ->
                        val i = x + y * 7
                        // Requires at least 42 days, read row by row: row 2, column 3 is index 17.
                        val myDay = days[i]

                        // A day's isSelected flag is adopted only while nothing else is selected,
                        // so the first flagged day wins.
                        if (myDay.isSelected && selectedPosition == -1) selectedPosition = i

                        if (i == selectedPosition) {

                            // A filled rounded box inset by one border width, then an outline in
                            // the same color inset by two, both in the theme background color.
                            paintBackground.style = Paint.Style.FILL

                            can.drawRoundRect(
                                    xStep * x + borderWidth,
                                    yStep * y + borderWidth,
                                    xStep * (x + 1) - borderWidth,
                                    yStep * (y + 1) - borderWidth,
                                    cornerRadius,
                                    cornerRadius,
                                    paintBackground
                            )

                            paintBackground.style = Paint.Style.STROKE

                            can.drawRoundRect(
                                    xStep * x + borderWidth * 2,
                                    yStep * y + borderWidth * 2,
                                    xStep * (x + 1) - borderWidth * 2,
                                    yStep * (y + 1) - borderWidth * 2,
                                    cornerRadius,
                                    cornerRadius,
                                    paintBackground
                            )

                        }

                        if (myDay.isToday) {
                            paintText.color = colorToday
                            paintText.typeface = tfBold
                        } else {
                            if (myDay.isCurrentMonth) {
                                paintText.color = colorDefault
                                paintText.typeface = tfNormal
                            } else {
                                paintText.color = colorHint
                                paintText.typeface = tfNormal
                            }
                        }

                        val dayString = myDay.dateNumber.toString()

                        paintText.getTextBounds(dayString, 0, dayString.length, rectText)
                        val xPositionText = xStep * x + (xStep - rectText.width()) / 2f
                        // Top-aligned: the baseline sits the padding plus the glyph height below
                        // the top of the cell.
                        val yPositionText = yStep * y + paddingTextTop + rectText.height()

                        can.drawText(dayString, xPositionText, yPositionText, paintText)

                        // Folder color points: one centered row, or two rows when there are more than three
                        val foldersSet = myDay.foldersSet
                        if (foldersSet != null) {

                            var yMark = yStep * y + yStep * 0.55f
                            // Dots per row: up to three stay in one row, more are split into two,
                            // e.g. 5 dots give 3 per row and 4 give 2.
                            val lines = if (foldersSet.size > 3) (foldersSet.size + 1) / 2 else foldersSet.size

                            // Centers the row in the cell: a row of that many dots, xStepFolder
                            // apart, spans xStepFolder times (lines - 1).
                            var xMark = xStep * x + (xStep - xStepFolder * (lines - 1)) / 2

                            // A single row is moved down half a step so it sits where the middle
                            // of two rows would be.
                            if (foldersSet.size == lines) yMark += xStepFolder / 2

                            var countLine = 0
                            foldersSet.forEach {
                                paintPoint.color = it

                                can.drawPoint(xMark, yMark, paintPoint)

                                countLine++
                                if (countLine == lines) {
                                    yMark += xStepFolder
                                    xMark = xStep * x + (xStep - xStepFolder * (lines - 1)) / 2
                                    // An odd count leaves one dot fewer on the second row, so it
                                    // starts half a step to the right to stay centered; 5 dots lay
                                    // out as 3 over 2.
                                    if (foldersSet.size % 2 == 1) xMark += xStepFolder / 2
                                } else xMark += xStepFolder
                            }

                        }

                    }
                }
            }
        }
        super.onDraw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.action == MotionEvent.ACTION_UP) {

            val x = event.x
            val y = event.y

            // Column and row as fractions: x 250 in a 700px wide view gives 2.5, which truncates
            // to column 2.
            val xPos = x / (width / 7f)
            val yPos = y / (height / 6f)

            val newSelectedPosition = yPos.toInt() * 7 + xPos.toInt()

            // Ignore touches released outside the day grid
            if (xPos.toInt() in 0..6 && newSelectedPosition in days.indices) {

                // Clears the flag on the previously highlighted day before the new choice is made.
                if (selectedPosition >= 0) days[selectedPosition].isSelected = false

                // Tapping the highlighted cell again deselects it but still reports that day's
                // timestamp; tapping any other cell makes it the selection.
                val timestamp = if (newSelectedPosition == selectedPosition) {
                    val timestamp = days[selectedPosition].timestamp
                    selectedPosition = -1
                    timestamp
                } else {
                    selectedPosition = newSelectedPosition
                    val timestamp = days[selectedPosition].timestamp
                    days[selectedPosition].isSelected = true
                    timestamp
                }

                // Reached on both branches, so the manager hears every tap inside the grid.
                DrawerCalendarManager.manager.selectDate(timestamp)

                invalidate()
            }
        }
        return super.onTouchEvent(event)
    }


    fun setData(days: List<DrawerDay>) {
        // Reset so that the next onDraw takes the selection from the new list's isSelected flags.
        selectedPosition = -1
        this.days = days
        invalidate()
    }
}
