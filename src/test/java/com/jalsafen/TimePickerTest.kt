/*
 * Checks the time picker bridge. Cancel must close the picker without calling the page. Finish
 * must send the chosen year, month, day, hour and minute as receiveTime, then close the picker.
 */
package com.jalsafen

import android.view.View
import android.view.ViewGroup
import android.widget.NumberPicker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Calendar

/**
 * JS timePicker() and the chosen time back to the page.
 */
@RunWith(RobolectricTestRunner::class)
class TimePickerTest {

    @Test
    fun cancelClosesAndFinishSendsChosenTime() {
        val main = startMain()
        main.bridge().timePicker()
        main.findViewById<View>(R.id.tv_cancel).performClick()
        // A dismissed picker leaves the view tree, so its buttons can no longer be found.
        assertNull(main.findViewById(R.id.tv_cancel))
        assertNull(main.web().lastEvaluatedJavascript)

        main.bridge().timePicker()
        val finish = main.findViewById<View>(R.id.tv_finish)
        // The number columns are the second child of the button's grandparent, in year, month,
        // day, hour and minute order.
        val columns = (finish.parent.parent as ViewGroup).getChildAt(1) as ViewGroup
        val year = Calendar.getInstance().get(Calendar.YEAR) + 1
        intArrayOf(year, 3, 15, 9, 30).forEachIndexed { i, value -> (columns.getChildAt(i) as NumberPicker).value = value }
        finish.performClick()
        assertEquals("javascript:receiveTime('$year-03-15 09:30')", main.web().lastEvaluatedJavascript)
        assertNull(main.findViewById(R.id.tv_finish))
    }
}
