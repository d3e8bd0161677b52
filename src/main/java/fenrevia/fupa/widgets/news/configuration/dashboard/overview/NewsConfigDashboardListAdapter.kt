package fenrevia.fupa.widgets.news.configuration.dashboard.overview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fenrevia.fupa.R
import fenrevia.fupa.widgets.news.configuration.dashboard.NewsDashboardFragment

/**
 * Shows one row per config item and forwards row taps to the dashboard fragment; configListItems
 * is read on every count and bind, so replacing it needs a notify call to refresh rows.
 */
class NewsConfigDashboardListAdapter(
    var configListItems: List<NewsConfigItem>,
    var newsDashboardFragment: NewsDashboardFragment
) : RecyclerView.Adapter<NewsConfigDashboardListAdapter.NewsConfigDashboardViewHolder>() {

    // Erzeugt einen neuen ViewHolder, wenn der Layout Manager eine neue View benötigt
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsConfigDashboardViewHolder {
        // Erzeugt eine View aus dem XML Layout und wrapt diese in einen ViewHolder
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_config_dashboard,parent,false)

        return NewsConfigDashboardViewHolder(itemView, newsDashboardFragment)
    }

    // return item count
    override fun getItemCount(): Int {
        return configListItems.size
    }

    // Befüllt die View eines Rows mit entsprechenden Informationen
    override fun onBindViewHolder(holder: NewsConfigDashboardViewHolder, position: Int) {
        // Erhält die Daten für einen Row abhängig von der übergebenen Position
        val rowItem = configListItems[position]
        // The holder is reused for other rows, so bind must overwrite both texts and the click
        // listener each time.
        holder.bind(rowItem)
    }

    class NewsConfigDashboardViewHolder(itemView: View, var newsDashboardFragment: NewsDashboardFragment): RecyclerView.ViewHolder(itemView){
        lateinit var tvConfigTypeTitle: TextView
        lateinit var tvSelectedItemName: TextView

        /**
         * Views are looked up again on every bind; the click listener captures this configItem, so
         * a tap reports the item last bound to the row.
         */
        fun bind(configItem: NewsConfigItem ) {
            tvConfigTypeTitle = itemView.findViewById(R.id.tv_list_item_config_title)
            tvConfigTypeTitle.text = configItem.itemTitle

            tvSelectedItemName = itemView.findViewById(R.id.tv_list_item_config_text)
            tvSelectedItemName.text = configItem.selectedItemName

            itemView.setOnClickListener {
                newsDashboardFragment.itemSelected(configItem)
            }
        }
    }
}
