/*
 * Shows the navigation drawer list and takes the adapter's taps back through TitleCallback.
 * Collapse and sort requests go to the view model's DrawerLiveData, and its updates are observed
 * and submitted to the adapter. Navigation closes the drawer and then posts the navigate call with
 * a 300 ms delay. The calendar dialog is the exception: it opens at once with the drawer left as
 * is.
 */
package dmytro.palamarchuk.diary.ui.main.drawer

import android.os.Handler
import android.view.Gravity
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.DrawerAdapter
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.TitleCallback

class DrawerFragment : BaseFragment(R.layout.fragment_drawer), TitleCallback {

    private val model: DrawerViewModel by viewModels()
    lateinit var adapter: DrawerAdapter

    /**
     * This is a getter, so the controller is looked up on every access rather than stored.
     */
    private val navController: NavController get() = act.findNavController(R.id.nav_host)


    override fun initView() {
        adapter = DrawerAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter

        // The fragment itself is the lifecycle owner, so list updates stop once it is destroyed.
        model.drawerLiveData.observe(this) { adapter.submitList(it) }
    }

    override fun collapse(titleId: Int) {
        model.drawerLiveData.collapse(titleId)
    }
    override fun sort(titleId: Int, sortType: Int) {
        model.drawerLiveData.sort(titleId, sortType)
    }


    override fun navigate(nav: NavDirections) {
        closeDrawer()
        // Handler() binds to the calling thread's looper, so navigate runs on that thread 300 ms
        // after closeDrawer is called.
        Handler().postDelayed({ navController.navigate(nav) }, 300)
    }
    override fun navigate(id: Int) {
        // The tracker action is redirected to the premium screen when the view model reports the
        // tracker limit has been reached.
        if (id == R.id.action_tracker && model.isNotAllowAddTracker()) {
            closeDrawer()
            Handler().postDelayed({ navController.navigate(R.id.action_get_premium) }, 300)

        } else if (id == R.id.calendarDialog) {
            // The calendar dialog opens immediately, and the drawer is not closed.
            navController.navigate(id)

        } else {
            closeDrawer()
            Handler().postDelayed({ navController.navigate(id) }, 300)
        }
    }

    private fun closeDrawer() {
        // With ?., nothing happens if the activity has no drawer_layout view.
        act.findViewById<DrawerLayout>(R.id.drawer_layout)?.closeDrawer(Gravity.START)
    }
}
