/*
 * Binds each region to a one-line row, building row views from a simple item layout and recycling
 * them through RegionViewHolder. regionItems is read on every count and bind, so callers replace
 * it and then notify the adapter, as showRegions does.
 */
package fenrevia.fupa.widgets.base.region

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fenrevia.fupa.R
import fenrevia.fupa.model.entities.RemoteRegion

/**
 * This adapter displays the names of the given remote regions. A click on an item passes the region to the presenter.
 */
class RegionConfigAdapter(
    val presenter: RegionBaseContract.RegionPresenter,
    var regionItems: List<RemoteRegion>
) : RecyclerView.Adapter<RegionConfigAdapter.RegionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RegionViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.widget_config_simple_item, parent, false)
        return RegionViewHolder(v)
    }

    override fun getItemCount(): Int {
        return regionItems.size
    }

    override fun onBindViewHolder(holder: RegionViewHolder, position: Int) {
        holder.bind(regionItems[position], presenter)
    }

    /**
     * Looks up the text view on each bind rather than once at creation, and sets a new click
     * listener every time so that a recycled row reports its current region.
     */
    class RegionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tvRegion: TextView

        fun bind(remoteItem: RemoteRegion, presenter: RegionBaseContract.RegionPresenter) {
            tvRegion = itemView.findViewById(R.id.tv_simple_option)
            tvRegion.text = remoteItem.name
            itemView.setOnClickListener {
                presenter.regionSelected(remoteItem)
            }
        }
    }
}
