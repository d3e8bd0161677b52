/*
 * Shows each UrlConfigItem as one row that displays its host, not its URL. Tapping a row hands
 * that item to the owning fragment's loadNewConfig, which applies it and closes the screen. The
 * list is a plain var, so the fragment replaces it and must call notifyDataSetChanged itself.
 */
package fenrevia.fupa.main.url_config_view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import fenrevia.fupa.R

class UrlConfigListItemAdapter(
    var urlConfigItems: List<UrlConfigItem>,
    val urlConfigFragment: UrlConfigFragment,
) :
    RecyclerView.Adapter<UrlConfigListItemAdapter.UrlConfigItemViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): UrlConfigListItemAdapter.UrlConfigItemViewHolder {
        return UrlConfigItemViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_url_config_item, parent, false),
            urlConfigFragment
        )
    }

    override fun getItemCount(): Int {
        return urlConfigItems.size
    }

    override fun onBindViewHolder(
        holder: UrlConfigListItemAdapter.UrlConfigItemViewHolder,
        position: Int
    ) {
        // position comes from RecyclerView and is always below getItemCount, so the index stays
        // within the list.
        holder.bind(urlConfigItems[position])
    }

    class UrlConfigItemViewHolder(
        itemView: View, val urlConfigFragment: UrlConfigFragment
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looked up again on every bind rather than once when the holder is created.
         */
        lateinit var tvUrlToLoad: TextView

        /**
         * The click listener is replaced on every bind, so a recycled holder always loads the item
         * it currently shows.
         */
        fun bind(urlConfigItem: UrlConfigItem) {

            // link necessary views
            tvUrlToLoad = itemView.findViewById(R.id.tv_list_item_url_config_url_to_load)
            // set url to load on current item
            tvUrlToLoad.text = urlConfigItem.host
            // load the selected config on click
            itemView.setOnClickListener {
                urlConfigFragment.loadNewConfig(urlConfigItem)
            }
        }

    }

}
