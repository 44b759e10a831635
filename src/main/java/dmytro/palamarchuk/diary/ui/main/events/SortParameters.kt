/*
 * Bundles the inputs for filtering and ordering events. The first three default to the current
 * values held by SortManager at construction time, while the selected event ids must always be
 * supplied.
 */
package dmytro.palamarchuk.diary.ui.main.events

import dmytro.palamarchuk.diary.common.managers.SortManager
import dmytro.palamarchuk.diary.common.managers.SortOptions
import dmytro.palamarchuk.diary.ui.main.drawer.adapter.models.TagDrawerItem

data class SortParameters(
    val sortOption: SortOptions? = SortManager.manager.optionsData.value,
    val tagsData: HashSet<TagDrawerItem>? = SortManager.manager.tagsData.value,
    val searchRequest: String? = SortManager.manager.searchRequest.value,
    val selectedEvents: HashSet<Int>?
)
