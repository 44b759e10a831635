/*
 * Shows a swipeable pager of event detail pages that starts from the event id in the navigation
 * arguments, with a toolbar whose edit, delete, share, alarm and attachment actions apply to the
 * page on screen. initView wires the back button, then calls initPager, then initMenu. initPager
 * starts the view model with the argument id and rebuilds the pager adapter each time the view
 * model emits its list of integers. Page changes write the position and selected id back into the
 * view model, so the folder badge and the menu actions follow the visible page. PDF export passes
 * a premium check and a storage permission request before it hands the id to the activity-scoped
 * share model.
 */
package dmytro.palamarchuk.diary.ui.main.events.event.show

import android.Manifest
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.ui.AlertUtil
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.ui.adapters.BasePagerAdapter
import dmytro.palamarchuk.diary.common.ui.popup.PopupUtil
import dmytro.palamarchuk.diary.common.ui.views.FolderView
import dmytro.palamarchuk.diary.common.utils.PermissionUtil
import dmytro.palamarchuk.diary.common.utils.PrefUtil
import dmytro.palamarchuk.diary.common.utils.ShareUtil
import dmytro.palamarchuk.diary.common.utils.setOnPageChangedCallback
import dmytro.palamarchuk.diary.common.utils.t
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.ui.main.ShareDataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShowEventsPagerFragment : BaseFragment(R.layout.fragment_show_events_pager) {
    private val args: ShowEventsPagerFragmentArgs by navArgs()

    internal val model: ShowEventsPagerViewModel by viewModels()
    private val shareDataModel: ShareDataModel by activityViewModels()

    private var adapter: Adapter? = null

    /**
     * The premium check comes first, so users who have not purchased go to the premium screen
     * without a permission prompt. If permission is missing, the grant callback calls createPdf
     * again, which runs both checks a second time.
     */
    fun createPdf(eventId: Int) {
        if (!PrefUtil.isPurchased) {
            nav(R.id.action_get_premium)
            return
        }

        val activity = requireContext()

        if (!PermissionUtil.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            PermissionUtil.request(
                act,
                {
                    createPdf(eventId)
                },
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            // The id goes into the activity-scoped model before navigation, so the export screen,
            // which can obtain the same activity-scoped instance, can pick it up.
            shareDataModel.createLiveDataAndSet(eventId)
            nav(R.id.action_export)
        }
    }

    fun delete() {
        AlertUtil.delete(requireContext()) {
            model.delete { back() }
        }
    }

    private fun initMenu() {
        requireView().findViewById<ImageButton>(R.id.ib_edit).setOnClickListener {
            // Taps do nothing while getCurrentEventId returns null.
            val eventId = model.getCurrentEventId() ?: return@setOnClickListener
            ShowEventsPagerFragmentDirections.actionEditEvent().also {
                it.setEventId(eventId)
            }.let { findNavController().navigate(it) }
        }

        requireView().findViewById<ImageButton>(R.id.ib_more).setOnClickListener { v ->
            val eventId = model.getCurrentEventId() ?: return@setOnClickListener
            model.getPopupInfo(eventId) { isDone, hasAttachments ->
                PopupUtil.showEventDialog(v, isDone, hasAttachments) {
                    // The popup reports the chosen entry by its drawable id. Ids not listed here
                    // are ignored.
                    when (it) {
                        R.drawable.ic_alarm -> model.alarm()
                        R.drawable.ic_attachment -> model.attach()
                        R.drawable.ic_delete -> delete()
                        R.drawable.ic_share -> share(v)
                    }
                }
            }
        }
    }

    private fun initPager() {
        model.init(args.eventId)
        requireView().findViewById<ViewPager>(R.id.pager).setOnPageChangedCallback { position ->
            if (model.getListSize() > position) {
                model.position = position
                model.selectedEventId = model.getCurrentEventId() ?: -1
                initSelectedPage()
            }
        }

        model.eventsLiveData.observe(viewLifecycleOwner) {
            // An empty list means there is nothing to page through, so the screen closes instead
            // of showing an empty pager.
            if (it.isEmpty()) {
                back()
                return@observe
            }

            // Each emission gets a new adapter, which replaces the previous one on the pager.
            adapter = Adapter(childFragmentManager, it)

            requireView().findViewById<ViewPager>(R.id.pager).adapter = adapter

            val selectedPosition = model.getSelectedPosition()

            // At position 0 the pager is already on that page, so initSelectedPage is called
            // directly. For other positions, setCurrentItem with false skips the scroll animation
            // and leaves the folder refresh to the page change callback.
            if (selectedPosition > 0) {
                requireView().findViewById<ViewPager>(R.id.pager).setCurrentItem(selectedPosition, false)
            } else {
                initSelectedPage()
            }
        }
    }

    private fun initSelectedPage() {
        model.getFolder { folder ->
            if (folder != null && requireView().findViewById<FolderView>(R.id.v_folder) != null) {
                // Folders with id 1 or lower hide the folder view, while higher ids show their
                // color and name.
                if (folder.id > 1) {
                    requireView().findViewById<FolderView>(R.id.v_folder).visibility = View.VISIBLE
                    requireView().findViewById<FolderView>(R.id.v_folder).setFolder(folder.color, folder.name)
                } else {
                    requireView().findViewById<FolderView>(R.id.v_folder).visibility = View.GONE
                }
            }
        }
    }

    override fun initView() {
        requireView().findViewById<ImageButton>(R.id.ib_back).setOnClickListener {
            findNavController().popBackStack()
        }

        initPager()
        initMenu()
    }

    fun share(v: View) {
        PopupUtil.showShareDialog(v) {
            val eventId = model.getCurrentEventId() ?: return@showShareDialog

            lifecycleScope.launch {
                // The event is loaded on Dispatchers.Default, and the rest of the block resumes on
                // the lifecycle scope's dispatcher.
                val event = withContext(Dispatchers.Default) {
                    AppDb.db.eventDao().getEvent(eventId)
                }

                when (it) {
                    R.drawable.ic_save -> createPdf(event.id)
                    R.drawable.ic_text -> {
                        // The title and body are joined with a newline only when the title is
                        // non-empty, and a null title counts as empty. For example, title "A" and
                        // text "B" give "A\nB", and no title with text "B" gives "B".
                        var text = event.title ?: ""

                        if (text.isNotEmpty()) {
                            text += "\n"
                        }

                        text += event.text

                        if (text.isEmpty()) {
                            context?.t(R.string.sharing_text_is_empty)
                            return@launch
                        }

                        ShareUtil.shareText(act, text)
                    }
                }
            }
        }
    }

    /**
     * Each page is a ShowEventFragment built by getInstance from one integer in the list.
     */
    class Adapter(fm: FragmentManager, list: List<Int>) : BasePagerAdapter<Int>(fm, list) {
        override fun getFragment(item: Int) = ShowEventFragment.getInstance(item)
    }
}
