/*
 * Binds teams to RecyclerView rows that each show a team's full name and club image and report a
 * tap to the presenter. teamItems is a var that the fragment's showTeams replaces wholesale. The
 * count and the binding both read the current list, so whoever swaps it must notify afterwards.
 * The view holder looks up its views and sets its click listener on every bind, so a recycled row
 * never keeps the previous team's name or click target.
 */
package fenrevia.fupa.widgets.base.team

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import fenrevia.fupa.R
import fenrevia.fupa.model.entities.RemoteTeam
import fenrevia.fupa.widgets.WidgetConstants

class TeamConfigAdapter(
    val presenter: TeamContract.TeamPresenter,
    var teamItems: List<RemoteTeam>
) :
    RecyclerView.Adapter<TeamConfigAdapter.TeamViewHolder>() {

    /*
    * Create the Viewholders that are used
    * */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeamViewHolder {
        // create a new view
        val itemView = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.widget_config_image_and_text_item,
                parent, false
            )
        return TeamViewHolder(itemView)
    }

    /**
     * Follows whatever list is assigned at the moment.
     */
    override fun getItemCount() = teamItems.size

    override fun onBindViewHolder(viewHolder: TeamViewHolder, position: Int) {
        // The position indexes the current teamItems, so it is only valid while list swaps and
        // notify calls stay in step.
        viewHolder.bind(teamItems[position], presenter)
    }

    // define a viewholder for the current layout
    class TeamViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private lateinit var ivTeam: ImageView
        private lateinit var tvTeam: TextView

        fun bind(remoteTeam: RemoteTeam, presenter: TeamContract.TeamPresenter) {
            tvTeam = itemView.findViewById(R.id.tv_widget_config_item_text)
            tvTeam.text = remoteTeam.getFullName()

            ivTeam = itemView.findViewById(R.id.iv_widget_config_item_icon)
            // A team with no image makes the force-unwrap throw; the catch keeps the row bound
            // with its name and no image.
            try {
                Log.w(
                    "Competition Adapter",
                    "trying to load image url: ${remoteTeam.image!!.getImageUrl(WidgetConstants.remoteImageClubCdnDimensions)}"
                )
                Picasso.get()
                    .load(remoteTeam.image!!.getImageUrl(WidgetConstants.remoteImageClubCdnDimensions))
                    .into(ivTeam)
            } catch (e: Exception) {
                e.printStackTrace()
                // Cancelling stops an earlier image request for this recycled row from filling the
                // icon after it has been cleared.
                Picasso.get().cancelRequest(ivTeam)
                // Clears the previous team's image so the row shows no icon.
                ivTeam.setImageDrawable(null)
            }

            // Replaced on each bind, so a tap always reports the team currently bound to the row.
            itemView.setOnClickListener {
                presenter.teamSelected(remoteTeam)
            }
        }
    }
}
