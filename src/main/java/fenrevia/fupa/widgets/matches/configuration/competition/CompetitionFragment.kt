/*
 * Lists the competitions of a district and lets the user pick one while configuring a matches
 * widget. The district slug comes from the navigation arguments; a CompetitionPresenter is built
 * from it on every resume, attached to this view, then detached and dropped on pause. A chosen
 * competition is stored in the hosting MatchesConfigActivity, and the fragment then navigates to
 * the team step carrying the competition slug. Loading state and storage are handed to the host
 * activity, so this fragment must run inside MatchesConfigActivity.
 */
package fenrevia.fupa.widgets.matches.configuration.competition

import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import fenrevia.fupa.R
import fenrevia.fupa.model.entities.RemoteCompetition
import fenrevia.fupa.widgets.base.competition.CompetitionBaseFragment
import fenrevia.fupa.widgets.base.competition.CompetitionContract
import fenrevia.fupa.widgets.base.competition.CompetitionPresenter
import fenrevia.fupa.widgets.matches.configuration.MatchesConfigActivity

class CompetitionFragment : CompetitionBaseFragment(), CompetitionContract.CompetitionView {

    private val navigationArguments by navArgs<CompetitionFragmentArgs>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpToolbar()
    }

    override fun onResume() {
        super.onResume()

        val districtSlug = navigationArguments.districtSlug
        presenter = CompetitionPresenter(districtSlug)
        setUpRecyclerView()

        presenter?.attachView(this)
    }

    override fun onPause() {
        super.onPause()
        presenter?.detachView()
        // Nulled so no presenter outlives the pause; onResume always builds a fresh one.
        presenter = null
    }

    override fun showCompetitionSelected(competition: RemoteCompetition) {
        // Stored before navigating, so the host already holds the competition when the team step
        // opens.
        storeCompetition(competition)
        findNavController().navigate(CompetitionFragmentDirections
            .matchNavigationCompetitionToTeam().apply {
                    setCompetitionSlug(competition.slug)
                })
    }

    override fun showLoadingIndicator() {
        (activity as MatchesConfigActivity).showLoadingIndicator()
    }

    override fun hideLoadingIndicator() {
        (activity as MatchesConfigActivity).hideLoadingIndicator()
    }

    private fun setUpToolbar() {
        requireActivity().findViewById<Toolbar>(R.id.toolbar_matchday_config_activity).apply {
            setNavigationIcon(R.drawable.ic_left_arrow)
            setContentInsetsRelative(0, 0)
            setNavigationOnClickListener {
                findNavController().navigateUp()
            }
        }
    }

    private fun storeCompetition(competition: RemoteCompetition) {
        (activity as MatchesConfigActivity).storeCompetition(competition)
    }
}
