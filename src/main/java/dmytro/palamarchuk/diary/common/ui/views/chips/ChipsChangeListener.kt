/*
 * Callback an adapter invokes after its data changes to trigger a rebuild.
 */
package dmytro.palamarchuk.diary.common.ui.views.chips

interface ChipsChangeListener {

    fun onChanged()

}
