/*
 * Pager adapter that creates one fragment per list item through getFragment. With
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state. The list
 * is fixed at construction.
 */
package dmytro.palamarchuk.diary.common.ui.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

abstract class BasePagerAdapter<T>(fm: FragmentManager, val list: List<T>) :
    FragmentStatePagerAdapter(
        fm,
        BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {

    override fun getCount(): Int = list.size

    abstract fun getFragment(item: T): Fragment

    override fun getItem(position: Int): Fragment {
        return getFragment(list[position])
    }

}
