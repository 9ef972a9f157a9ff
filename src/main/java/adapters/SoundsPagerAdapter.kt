/*
 * Gives the main screen's pager its pages. Position 0 builds a new SoundsFragment and any other
 * position builds an AboutFragment.
 */
package adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.about.AboutFragment
import app.about.SoundsFragment

/** The main screen's pages: the sounds, then about. */
class SoundsPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Page count; createFragment maps every position past 0 to the about page.
     */
    override fun getItemCount() = 2

    override fun createFragment(position: Int): Fragment = if (position == 0) SoundsFragment() else AboutFragment()
}
