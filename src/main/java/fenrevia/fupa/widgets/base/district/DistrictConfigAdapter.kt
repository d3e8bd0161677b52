/*
 * Binds each RemoteDistrict to a simple text row and routes taps back to the presenter; the item
 * count and the rows follow whatever list districtItems holds at the moment.
 */
package fenrevia.fupa.widgets.base.district

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fenrevia.fupa.R
import fenrevia.fupa.model.entities.RemoteDistrict

class DistrictConfigAdapter(val presenter: DistrictBaseContract.DistrictPresenter, var districtItems: List<RemoteDistrict>) : RecyclerView.Adapter<DistrictConfigAdapter.DistrictViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DistrictViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.widget_config_simple_item, parent, false)
        return DistrictViewHolder(view)
    }

    override fun getItemCount(): Int {
        return districtItems.size
    }

    override fun onBindViewHolder(holder: DistrictViewHolder, position: Int) {
        // Positions come from RecyclerView and index the current districtItems directly.
        holder.bind(districtItems.get(position), presenter)
    }

    class DistrictViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tvDistrict: TextView

        /**
         * Runs on every bind, so the click listener is replaced each time and a recycled holder
         * reports the district it now shows rather than an earlier one.
         */
        fun bind(district : RemoteDistrict, presenter: DistrictBaseContract.DistrictPresenter) {
            tvDistrict = itemView.findViewById<TextView>(R.id.tv_simple_option)
            tvDistrict.text = district.name

            itemView.setOnClickListener {
                presenter.districtSelected(district)
            }
        }
    }
}
