package ixnobex.stopcar

import android.app.Activity
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** User steps shared by the history, money and setting tests. */
fun Activity.click(id: Int) = findViewById<View>(id)!!.performClick()

fun Activity.text(id: Int) = findViewById<TextView>(id)!!.text.toString()

/** The next intent started for the class name or action, skipping others started before it. */
fun Activity.opened(what: String) = generateSequence { shadowOf(this).nextStartedActivity }
        .firstOrNull { it.component?.className == what || it.action == what }

/** The view, or the first one inside it, that passes the check. */
fun View.find(check: (View) -> Boolean): View? = if (check(this)) this else
    (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(check) } }

/** Lets a second pass: screens opened with the reveal animation open after it. */
fun aSecondLater() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

/** The row at the position, after a layout pass tall enough for every row. */
fun RecyclerView.row(position: Int): View {
    measure(0, 0)
    layout(0, 0, 1080, 6000)
    return findViewHolderForAdapterPosition(position)!!.itemView
}
