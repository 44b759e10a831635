/*
 * Shows a diary's event files in a swipeable pager with a page counter, a description and a
 * toolbar that a tap toggles. Nav arguments initialise the view model, and each emission of its
 * file list builds a new pager adapter. Page changes update model.position before the header is
 * refreshed. The popup menu acts on the current file. A description edit leaves through navigation
 * and returns as a String on the activity-scoped share LiveData, which this fragment observes and
 * then clears.
 */
package dmytro.palamarchuk.diary.ui.main.gallery

import android.content.Intent
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.managers.InfoType
import dmytro.palamarchuk.diary.common.managers.PagerInfoOptions
import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.common.ui.AlertUtil
import dmytro.palamarchuk.diary.common.ui.BaseFragment
import dmytro.palamarchuk.diary.common.ui.adapters.BasePagerAdapter
import dmytro.palamarchuk.diary.common.ui.popup.PopupUtil
import dmytro.palamarchuk.diary.common.ui.views.DescriptionTextView
import dmytro.palamarchuk.diary.common.ui.views.GalleryToolbarLinearLayout
import dmytro.palamarchuk.diary.common.utils.AnimUtil
import dmytro.palamarchuk.diary.common.utils.FileUtil
import dmytro.palamarchuk.diary.common.utils.isEmpty
import dmytro.palamarchuk.diary.common.utils.setOnPageChangedCallback
import dmytro.palamarchuk.diary.db.AppDb
import dmytro.palamarchuk.diary.db.event.EventFile
import dmytro.palamarchuk.diary.ui.main.ShareDataModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GalleryFragment : BaseFragment(R.layout.fragment_gallery), Observer<Any>, TabCallback {
	private val args: GalleryFragmentArgs by navArgs()

	private val model: GalleryViewModel by viewModels()
	private val shareDataModel: ShareDataModel by activityViewModels()
	private var adapter: Adapter? = null

	private fun initPager() {
		model.init(args.id, args.position)
		requireView().findViewById<ViewPager>(R.id.pager).setOnPageChangedCallback {
			// Only page indices inside the model's list are stored, so position never points past
			// the end; with 3 files, index 3 is ignored.
			if (model.listSize > it) {
				model.position = it
				initSelectedPage()
			}
		}
		model.filesLiveData.observe(viewLifecycleOwner, {
			// An empty list closes the screen through back() instead of showing an empty pager.
			if (it.isEmpty()) back()
			else {
				adapter = Adapter(childFragmentManager, it)
				requireView().findViewById<ViewPager>(R.id.pager).adapter = adapter
				val ch = model.selectedPosition
				// Jumping to a later page fires the page-change callback, which refreshes the
				// header. At index 0 the page does not change, so the header is filled directly.
				if (ch > 0) requireView().findViewById<ViewPager>(R.id.pager).setCurrentItem(ch, false)
				else initSelectedPage()
			}
		})
	}

	private fun initSelectedPage() {
		requireView().findViewById<TextView>(R.id.tv_title).let {
			// The counter is 1-based: position 2 of 5 files shows "3/5".
			it.text = String.format("%d/%d", model.position + 1, model.listSize)
		}
		model.currentFile?.also { file ->
			requireView().findViewById<DescriptionTextView>(R.id.tv_description).text = file.description
			if (!requireView().findViewById<GalleryToolbarLinearLayout>(R.id.ll_toolbar).isVisible) {
				// While the toolbar is hidden, a file of type 2 or a missing file fades the
				// toolbar in, and the description too when it has text.
				if (file.type == 2 || !file.exist()) {
					AnimUtil.alpha(requireView().findViewById<GalleryToolbarLinearLayout>(R.id.ll_toolbar), true)
					if (!requireView().findViewById<DescriptionTextView>(R.id.tv_description).isEmpty())
						AnimUtil.alpha(requireView().findViewById<DescriptionTextView>(R.id.tv_description), true)
				}
			}
			// A null description hides the view. Otherwise the description's visibility is brought
			// in line with the toolbar's.
			if (file.description == null) {
				if (requireView().findViewById<DescriptionTextView>(R.id.tv_description).isVisible)
					requireView().findViewById<DescriptionTextView>(R.id.tv_description).visibility = View.GONE
			} else if (requireView().findViewById<GalleryToolbarLinearLayout>(R.id.ll_toolbar).isVisible != requireView().findViewById<DescriptionTextView>(R.id.tv_description).isVisible)
				requireView().findViewById<DescriptionTextView>(R.id.tv_description).visibility =
					if (requireView().findViewById<GalleryToolbarLinearLayout>(R.id.ll_toolbar).isVisible) View.VISIBLE else View.GONE
		}
	}

	private fun initMenu() {
		requireView().findViewById<ImageButton>(R.id.ib_more).setOnClickListener { view ->
			PopupUtil.showGalleryPopup(view, model.isAllFiles) { icon ->
				when (icon) {
					R.drawable.ic_edit -> editDescription()
					R.drawable.ic_save -> save()
					R.drawable.ic_delete -> delete()
					R.drawable.ic_share -> share()
					R.drawable.ic_file -> openEvent()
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

	override fun onTap() {
		val show = !requireView().findViewById<GalleryToolbarLinearLayout>(R.id.ll_toolbar).isVisible
		AnimUtil.alpha(requireView().findViewById<GalleryToolbarLinearLayout>(R.id.ll_toolbar), show)
		// The description fades with the toolbar only when it holds text.
		if (requireView().findViewById<DescriptionTextView>(R.id.tv_description).length() > 0) AnimUtil.alpha(requireView().findViewById<DescriptionTextView>(R.id.tv_description), show)
	}

	private fun delete() {
		AlertUtil.delete(requireContext()) { model.deleteFile() }
	}

	private fun editDescription() {
		// The result LiveData is created and observed before navigating, so the edited text
		// reaches onChanged. If it comes back null, the edit screen still opens, but nothing
		// listens for its result.
		val dataModel = shareDataModel.createShareLiveData()
		dataModel?.observe(this, this)
		// A null description is passed to the editor as an empty string.
		findNavController().navigate(GalleryFragmentDirections.actionEditDescription(model.currentFile?.description ?: ""))
	}

	private fun share() {
		model.currentFile?.also { FileUtil.share(this, it) }
	}

	private fun save() {
		model.currentFile?.also { FileUtil.saveFileToExternal(act, it, true) }
	}

	private fun openEvent() {
		model.currentFile?.also {
			val direction = GalleryFragmentDirections.actionShowEvent()
			direction.eventId = it.eventId
			// The shared sort manager is pointed at this event before the event screen opens.
			SortManager.manager.infoData = PagerInfoOptions(InfoType.EVENT, it.eventId)
			findNavController().navigate(direction)
		}
	}

	/**
	 * Only a String result updates the current file, and an empty string is stored as null. Any
	 * value still ends the observation below. The database write runs on Dispatchers.Default in
	 * GlobalScope, so it is not tied to this fragment's lifecycle.
	 */
	override fun onChanged(t: Any?) {
		if (t is String)
			GlobalScope.launch(Dispatchers.Main) {
				val file = model.currentFile ?: return@launch
				val description = if (t.isEmpty()) null else t
				withContext(Dispatchers.Default) {
					AppDb.db.eventDao().updateFileDescription(file.id, description)
				}
			}

		shareDataModel.clearShareLiveData(this)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// The request code is forwarded so FileUtil can finish a pending file operation.
		FileUtil.onActivityResult(requestCode)
	}

	/**
	 * Supplies one GalleryTabFragment per EventFile through the child fragment manager.
	 */
	class Adapter(fm: FragmentManager, list: List<EventFile>) : BasePagerAdapter<EventFile>(fm, list) {
		override fun getFragment(item: EventFile): Fragment {
			return GalleryTabFragment.getInstance(item)
		}
	}
}
