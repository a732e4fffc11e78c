/*
 * Reads the title, account id, page key and list item from the arguments that newInstance stores,
 * puts the title on the activity, and shows a plain ListView of section titles. The sections are
 * fetched on an IO thread and delivered on the main thread. Each batch is appended to the Section
 * list and to the title adapter in the same order, so a tapped row's position indexes the matching
 * section.
 */
package flipboard.gui.personal

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import core.util.observeOnMain
import core.util.rx.ObserverAdapter
import core.util.subscribeOnIo
import flipboard.gui.section.SectionLauncher
import flipboard.service.FlipboardManager
import flipboard.service.Section

/** The sections the server lists for one of the user's service accounts (under a page key and list item); a tap opens one. */
class ServiceListFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Throws when there are no arguments, so the fragment has to be created through
        // newInstance.
        val args = arguments!!
        requireActivity().title = args.getString("title")
        val sections = ArrayList<Section>()
        val titles = ArrayAdapter<String>(inflater.context, android.R.layout.simple_list_item_1)
        val list = ListView(inflater.context)
        list.adapter = titles
        // A row exists only once its section has been added, so the position is always in range.
        list.setOnItemClickListener { _, _, position, _ -> SectionLauncher.from(sections[position]).open(requireActivity(), "service_list") }
        FlipboardManager.instance.flap.getServiceSections(args.getString("account_id"), args.getString("page_key"), args.getString("list_item"))
                .subscribeOnIo().observeOnMain().subscribe(object : ObserverAdapter<List<Section>>() {
                    override fun onNext(found: List<Section>) {
                        sections.addAll(found)
                        // ArrayAdapter.addAll notifies the ListView itself, so no separate refresh
                        // is needed.
                        titles.addAll(found.map { it.title })
                    }
                })
        return list
    }

    companion object {
        @JvmStatic
        fun newInstance(accountId: String?, pageKey: String?, title: String?, sectionListItem: String?) = ServiceListFragment().apply {
            arguments = Bundle().apply {
                putString("account_id", accountId)
                putString("page_key", pageKey)
                putString("title", title)
                putString("list_item", sectionListItem)
            }
        }
    }
}
