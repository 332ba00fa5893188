package ixnobex.stopcar

import ixnobex.stopcar.ww.map.LocationService
import org.robolectric.Robolectric

/** What the tests of finding, scanning and parking share. */
abstract class ParkTest : AppTest() {

    /** Price text of the 西藏中路 segments 201 and 202. */
    val price201 = "前10分钟免费，首小时6.00元，之后每小时4.00元，每次另收1.00元"

    /** Runs the LocationService the main screen starts until it has set the current city. */
    fun locate() {
        Robolectric.buildService(LocationService::class.java).create()
        idleUntil("the location") { app.currentCity != null }
    }
}
