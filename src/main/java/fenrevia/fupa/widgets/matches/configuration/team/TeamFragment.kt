/*
 * Lets the user pick a team for the matches widget from the competition whose slug arrives as a
 * navigation argument, then hands the chosen team to MatchesConfigActivity to confirm the
 * configuration. A TeamPresenter for that slug is created and attached on each resume, then
 * detached and discarded on pause. The toolbar always shows a back arrow that navigates up.
 * Loading indicators are delegated to the host activity, which every cast assumes is
 * MatchesConfigActivity.
 */
package fenrevia.fupa.widgets.matches.configuration.team

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import fenrevia.fupa.R
import fenrevia.fupa.model.entities.RemoteTeam
import fenrevia.fupa.widgets.base.team.TeamBaseFragment
import fenrevia.fupa.widgets.base.team.TeamContract
import fenrevia.fupa.widgets.base.team.TeamPresenter
import fenrevia.fupa.widgets.matches.configuration.MatchesConfigActivity

class TeamFragment : TeamBaseFragment(), TeamContract.TeamView {

    /**
     * This is generated from the navigation graph, and reading it throws if the fragment was
     * started without arguments.
     */
    private val navigationArguments: TeamFragmentArgs by navArgs()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpToolbar()
    }

    override fun onResume() {
        super.onResume()
        // The slug is read on every resume, so each new presenter is bound to the competition this
        // fragment was opened for.
        val competitionSlug = navigationArguments.competitionSlug
        presenter = TeamPresenter(competitionSlug)
        setUpRecyclerView()
        presenter?.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        presenter?.detachView()
        presenter = null
    }

    override fun showLoadingIndicator() {
        (activity as MatchesConfigActivity).showLoadingIndicator()
    }

    override fun hideLoadingIndicator() {
        (activity as MatchesConfigActivity).hideLoadingIndicator()
    }

    override fun showTeamSelected(team: RemoteTeam) {
        (activity as MatchesConfigActivity).confirmConfiguration(team)
    }

    private fun setUpToolbar() {
        val toolbar = requireActivity().findViewById<Toolbar>(R.id.toolbar_matchday_config_activity)
        toolbar.setNavigationIcon(R.drawable.ic_left_arrow)
        toolbar.setContentInsetsRelative(0, 0)
        toolbar.setNavigationOnClickListener { findNavController().navigateUp() }
    }
}
