/*
 * Shows each MatchesConfigItem of the dashboard as one row with the item's title and its currently
 * selected name. Tapping a row passes that item to the dashboard fragment's itemSelected, so the
 * fragment decides what happens for each item type.
 */
package fenrevia.fupa.widgets.matches.configuration.dashboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fenrevia.fupa.R

class MatchesConfigDashboardListAdapter(
    var configListItems: List<MatchesConfigItem>,
    var matchesDashboardFragment: MatchesDashboardFragment
) : RecyclerView.Adapter<MatchesConfigDashboardListAdapter.MatchesConfigDashboardViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MatchesConfigDashboardViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.list_item_config_dashboard,
            parent,
            false
        )
        return MatchesConfigDashboardViewHolder(itemView, matchesDashboardFragment)
    }

    /**
     * The row count follows the list's current size; nothing in the adapter changes the list.
     */
    override fun getItemCount(): Int = configListItems.size

    override fun onBindViewHolder(holder: MatchesConfigDashboardViewHolder, position: Int) {
        holder.bind(configListItems.get(position))
    }

    class MatchesConfigDashboardViewHolder(
        itemView: View,
        var matchesDashboardFragment: MatchesDashboardFragment
    ) : RecyclerView.ViewHolder(itemView) {

        lateinit var tvConfigTypeTitle: TextView
        lateinit var tvSelectedItemName: TextView

        fun bind(configItem: MatchesConfigItem) {
            // The views are looked up again on every bind; the fields only hold the latest lookup.
            tvConfigTypeTitle = itemView.findViewById(R.id.tv_list_item_config_title)
            tvConfigTypeTitle.text = configItem.itemTitle
            tvSelectedItemName =itemView.findViewById(R.id.tv_list_item_config_text)
            tvSelectedItemName.text = configItem.selectedItemName
            // The listener is replaced on each bind, so a recycled row always reports the item it
            // was last bound to.
            itemView.setOnClickListener {
                matchesDashboardFragment.itemSelected(configItem)
            }
        }
    }
}
