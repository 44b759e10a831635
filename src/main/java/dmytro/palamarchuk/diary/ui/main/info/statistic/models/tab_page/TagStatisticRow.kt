/*
 * Tag row with the fixed type TAG. Identity is tagId, while content equality compares name, count
 * and max but not tagId.
 */
package dmytro.palamarchuk.diary.ui.main.info.statistic.models.tab_page

class TagStatisticRow(val tagId: Int,
                      val name: String,
                      val count: Int,
                      val max: Int) : BaseStatisticRow(TAG) {
    override fun areItemsTheSame(item: BaseStatisticRow): Boolean {
        return item is TagStatisticRow &&
                tagId == item.tagId
    }

    /**
     * A row with the same tagId but a different count is the same item with changed content.
     */
    override fun areContentsTheSame(item: BaseStatisticRow): Boolean {
        if(item is TagStatisticRow &&
                item.name == name &&
                item.count == count &&
                item.max == max){
            return true
        }
        return false
    }
}
