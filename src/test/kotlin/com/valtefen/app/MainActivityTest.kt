/*
 * Robolectric tests of MainActivity launched the way Android starts the app. They check that it
 * runs under MainApplication with AppTheme, that its React delegate names the "main" component and
 * holds a DeviceAdminModule, and how Back behaves at the current SDK versus API 30.
 * launchMainActivity finds the activity class through the manifest's launcher intent, so a changed
 * launcher entry shows up here.
 */
package com.valtefen.app

import android.os.Build

import com.valtefen.app.deviceadmin.DeviceAdminModule

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

/** Starts the manifest's launcher activity as Android does, under the app's own application. */
fun launchMainActivity(resume: Boolean = true): MainActivity {
    val app = RuntimeEnvironment.getApplication()
    val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    // asSubclass throws ClassCastException if the launcher entry names a class that is not a
    // MainActivity.
    val activityClass = Class.forName(launcher.component!!.className).asSubclass(MainActivity::class.java)
    val controller = Robolectric.buildActivity(activityClass, launcher)
    // setup() runs create, start and resume; create() alone leaves the activity unresumed, so its
    // React context never gets onHostResume and has no current activity.
    return (if (resume) controller.setup() else controller.create()).get()
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun appStartAppliesThemeAndHostCreatesDeviceAdminModule() {
        val activity = launchMainActivity()

        assertTrue(activity.application is MainApplication)
        assertEquals(R.style.AppTheme, shadowOf(activity).callGetThemeResId())
        val delegate = activity.reactActivityDelegate
        assertEquals("main", delegate.mainComponentName)
        assertNotNull(delegate.currentReactContext.getNativeModule(DeviceAdminModule::class.java))
    }

    @Test
    fun backOnApi31AndLaterFinishes() {
        val activity = launchMainActivity()
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
        assertFalse(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun backOnApi30AndEarlierMovesTaskToBackOrFinishesNonRoot() {
        val root = launchMainActivity()
        val nonRoot = launchMainActivity()
        // Marked non-root so the second activity reaches the branch where Back finishes it instead
        // of moving the task.
        shadowOf(nonRoot).setIsTaskRoot(false)
        // SDK_INT is forced to R (30) only around the two Back presses and set to 35 in finally,
        // even if a press throws, so later tests see the later SDK.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.R)
        try {
            root.onBackPressed()
            nonRoot.onBackPressed()
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
        assertTrue(shadowOf(root).isTaskMovedToBack)
        assertFalse(root.isFinishing)
        assertTrue(nonRoot.isFinishing)
    }
}
