/*
 * Builds and shows the app's popup menus, each from a fresh PopupBuilder anchored on the given
 * view. Rows are added in display order, and show hands back the clicked position and its row.
 * Action menus pass the row's icon1 to the caller. Choice menus mark the stored option with a
 * radio icon and map the position to an option number. Only the map-type menu writes its choice to
 * PrefUtil itself; the sort and statistic menus leave saving to the callback.
 */
package dmytro.palamarchuk.diary.common.ui.popup

import android.location.Address
import android.view.View
import androidx.appcompat.widget.ListPopupWindow
import dmytro.palamarchuk.diary.R
import dmytro.palamarchuk.diary.common.utils.PrefUtil

object PopupUtil {
    fun showAudioDialog(view: View, callback: (id: Int) -> Unit) {
        PopupBuilder(view).apply {
            addIconRow(R.drawable.ic_delete, R.string.delete)
            addIconRow(R.drawable.ic_share, R.string.share)
            addIconRow(R.drawable.ic_edit, R.string.edit_description)
            // The `!!` throws if the clicked row's icon1 is null; every action menu below relies
            // on icon1 being set.
            show {_, menu -> callback(menu.icon1!!)}
        }
    }

    fun showDropBoxCopyPopup(it: View, callback: (id: Int) -> Unit) {
        PopupBuilder(it).apply {
            addIconRow(R.drawable.ic_save, R.string.download)
            addIconRow(R.drawable.ic_delete, R.string.delete)
            show {_, menu -> callback(menu.icon1!!)}
        }
    }

    fun showDropBoxPopup(it: View, callback: (id: Int) -> Unit) {
        PopupBuilder(it).apply {
            addIconRow(R.drawable.ic_exit, R.string.dropbox_disconnect)
            // The checker shows the autosave preference as it is when the popup opens; this method
            // does not change the preference.
            addCheckerRow(R.drawable.ic_time, R.string.autosave, PrefUtil.isDropBoxAutoSave)
            show {_, menu -> callback(menu.icon1!!)}
        }
    }

    fun showEventDialog(view: View, isRemind: Boolean, isPin: Boolean, callback: (id: Int) -> Unit) {
        PopupBuilder(view).apply {
            addIconRow(R.drawable.ic_delete, R.string.delete)
            addIconRow(R.drawable.ic_share, R.string.share)
            // The remind row is left out for pinned events, so the rows and their positions differ
            // between the two cases.
            if (!isPin) addCheckerRow(R.drawable.ic_alarm, R.string.remind, isRemind)
            addCheckerRow(R.drawable.ic_attachment, R.string.pin_as_notification, isPin)
            show {_, menu -> callback(menu.icon1!!)}
        }
    }

    fun showGalleryPopup(view: View, isAllFiles: Boolean = false, callback: (id: Int) -> Unit) {
        PopupBuilder(view).apply {
            addIconRow(R.drawable.ic_delete, R.string.delete)
            addIconRow(R.drawable.ic_share, R.string.share)
            addIconRow(R.drawable.ic_save, R.string.save)
            addIconRow(R.drawable.ic_edit, R.string.edit_description)
            // The open-event row is appended last, so the four rows above keep the same positions
            // whether or not it is shown.
            if (isAllFiles) {
                addIconRow(R.drawable.ic_file, R.string.open_event)
            }
            show {_, menu -> callback(menu.icon1!!)}
        }
    }

    fun showMapTypePopup(it: View, callback: () -> Unit) {
        val mapType = PrefUtil.mapType
        PopupBuilder(it).apply {
            addTitle(R.string.map_type)
            // Position 0 is the title, so each option number is one less than its row position.
            addIconRow(getSortIcon(mapType, 0), R.string.normal)
            addIconRow(getSortIcon(mapType, 1), R.string.satellite)
            addIconRow(getSortIcon(mapType, 2), R.string.hybrid)
            show {i, _ ->
                val selectedType = i - 1
                // The preference is saved and the callback fires only when the choice differs from
                // the stored map type.
                if (selectedType != mapType) {
                    PrefUtil.mapType = selectedType
                    callback()
                }
            }
        }
    }

    fun showMultiSelectMoreMenu(view: View, callback: (id: Int) -> Unit) {
        PopupBuilder(view).apply {
            addIconRow(R.drawable.ic_select_all, R.string.select_all)
            addIconRow(R.drawable.ic_save, R.string.export)
            show {_, menu -> callback(menu.icon1!!)}
        }
    }

    fun showOptionMenu(view: View, callback: (id: Int) -> Unit) {
        PopupBuilder(view).apply {
            addIconRow(R.drawable.ic_delete, R.string.delete)
            addIconRow(R.drawable.ic_edit, R.string.edit)
            show {_, menu -> callback(menu.icon1!!)}
        }
    }

    fun showSearchResult(view: View, result: List<Address>, callback: (each: Address) -> Unit): ListPopupWindow {
        return PopupBuilder(view).apply {
                    // The rows follow the order of result and there is no title, so position i
                    // matches result[i]; getAddressLine(0) is the address's first line.
                    result.forEach { addIconRow(R.drawable.ic_place, it.getAddressLine(0))}
                }.show(false) {i, _ -> callback(result[i])}
    }

    fun showShareDialog(v: View, callback: (id: Int) -> Unit) {
        PopupBuilder(v).apply {
            addIconRow(R.drawable.ic_text, R.string.share_text)
            addIconRow(R.drawable.ic_save, R.string.export_and_share)
            show {_, menu -> callback(menu.icon1!!)}
        }
    }

    /**
     * Returns the checked radio icon only for the row whose option number matches the stored
     * value; e.g. stored 2 checks only the third map row.
     */
    private fun getSortIcon(currentSortType: Int, sortType: Int): Int {
        return getSortIcon(currentSortType == sortType)
    }

    private fun getSortIcon(enabled: Boolean): Int {
        return if (enabled) R.drawable.ic_radio_button_checked
               else R.drawable.ic_radio_button_unchecked
    }

    fun showSortDialog(view: View, titleType: Int, callback: (sortType: Int) -> Unit) {
        // The stored sort type is read separately for each titleType.
        val sortType = PrefUtil.getSortType(titleType)
        PopupBuilder(view).apply {
            addTitle(R.string.sort_by)
            addIconRow(getSortIcon(sortType, 1), R.string.sort_by_name_in_ascending_order)
            addIconRow(getSortIcon(sortType, 2), R.string.sort_by_name_in_descending_order)
            addIconRow(getSortIcon(sortType, 3), R.string.sort_by_counts_in_ascending_order)
            addIconRow(getSortIcon(sortType, 4), R.string.sort_by_counts_in_descending_order)
            // The callback fires on every click, even when the stored type is already chosen.
            show {i, _ ->
                val type = when (i) {
                    1 -> 1
                    2 -> 2
                    3 -> 3
                    4 -> 4
                    else -> 1
                }
                callback(type)
            }
        }
    }

    fun showStatisticPopup(it: View, callback: (type: Int) -> Unit) {
        val groupingType = PrefUtil.statisticGroupType
        PopupBuilder(it).apply {
            addTitle(R.string.group_by)
            addIconRow(getSortIcon(groupingType, 0), R.string.week)
            addIconRow(getSortIcon(groupingType, 1), R.string.month)
            addIconRow(getSortIcon(groupingType, 2), R.string.year)
            show {i, _ ->
                val type = when(i) {
                    1 -> 0
                    2 -> 1
                    3 -> 2
                    else -> 0
                }
                callback(type)
            }
        }
    }
}
