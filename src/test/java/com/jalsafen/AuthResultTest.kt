/*
 * Checks how MainActivity toasts each auth result set on the AppViewModel.
 */
package com.jalsafen

import com.jalsafen.model.ErrorDetail
import com.jalsafen.model.Resource
import com.jalsafen.ui.AppViewModelProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/**
 * The auth result that MainActivity observes.
 */
@RunWith(RobolectricTestRunner::class)
class AuthResultTest {

    @Test
    fun statusZeroShowsDataMessageElseMessage() {
        val main = startMain()
        val model = AppViewModelProvider(main).invoke()
        // Setting value reaches the observer immediately. With status 0 the toast shows the
        // message inside data; with status 1 it shows the Resource's own message.
        model.authResult.value = Resource(0, ErrorDetail("bound"), null)
        assertEquals("bound", ShadowToast.getTextOfLatestToast())
        model.authResult.value = Resource(1, null, "expired")
        assertEquals("expired", ShadowToast.getTextOfLatestToast())
    }
}
