/*
 * RecyclerView adapter that shows each competition as a name next to a round icon loaded with
 * Picasso. The fragment replaces competitionItems and then calls notifyDataSetChanged. A row click
 * goes to the presenter's competitionSelected.
 */
package fenrevia.fupa.widgets.base.competition

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.squareup.picasso.Picasso
import fenrevia.fupa.R
import fenrevia.fupa.model.entities.RemoteCompetition
import fenrevia.fupa.widgets.WidgetConstants

class CompetitionConfigAdapter(
    val presenter: CompetitionContract.CompetitionPresenter,
    var competitionItems: List<RemoteCompetition>
) : RecyclerView.Adapter<CompetitionConfigAdapter.CompetitionViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CompetitionViewHolder {
        return CompetitionViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.widget_config_rounded_image_text,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return competitionItems.size
    }

    override fun onBindViewHolder(holder: CompetitionViewHolder, position: Int) {
        holder.bind(competitionItems[position], presenter)
    }

    /**
     * The views are looked up again on every bind instead of once in the constructor; the lateinit
     * fields are only assigned inside bind.
     */
    class CompetitionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var tvCompetition: TextView
        lateinit var ivCompetition: ShapeableImageView

        fun bind(competitionItem: RemoteCompetition, presenter: CompetitionContract.CompetitionPresenter) {

            tvCompetition = itemView.findViewById<TextView>(R.id.tv_widget_config_rounded_item_text).apply {
                text = competitionItem.name
            }

            ivCompetition = itemView.findViewById<ShapeableImageView>(R.id.iv_widget_config_rounded_item_icon).apply {
                // When the competition has no image, the !! throws. The catch then cancels any
                // pending Picasso request for this reused view and clears it, so a recycled row
                // does not keep showing the previous competition's icon.
                try {
                    Log.w("Competition Adapter", "trying to load image url: ${competitionItem.image!!.getImageUrl(WidgetConstants.remoteImageClubCdnDimensions)}")
                    Picasso.get().load(competitionItem.image!!.getImageUrl(WidgetConstants.remoteImageClubCdnDimensions)).into(this)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Picasso.get().cancelRequest(this)
                    setImageDrawable(null)
                }
            }

            // The listener is replaced on every bind, so a recycled row reports the competition it
            // shows now.
            itemView.setOnClickListener {
                presenter.competitionSelected(competitionItem)
            }
        }
    }
}
