/*
 * Builds the navigation actions that leave the competition screen: two carry one string argument
 * each and one carries none. Each action that carries an argument stores it in a private map
 * through a chainable setter and reports its action ID from R.id. Its getArguments turns the map
 * into a Bundle and substitutes a fixed default when the setter was never called. Instances come
 * only from the static factory methods, so a caller obtains an action, optionally sets its
 * argument, then passes it wherever NavDirections is accepted.
 */
package fenrevia.fupa.widgets.matches.configuration.competition;

import android.os.Bundle;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import fenrevia.fupa.R;

public class CompetitionFragmentDirections {
    private CompetitionFragmentDirections() {
    }

    /**
     * Returns a fresh action with no slug; until setCompetitionSlug is called, its getArguments
     * falls back to "bundesliga".
     */
    public static MatchNavigationCompetitionToTeam matchNavigationCompetitionToTeam() {
        return new MatchNavigationCompetitionToTeam();
    }

    /**
     * Returns a fresh action with no slug; until setRegionSlug is called, its getArguments falls
     * back to "niederbayern".
     */
    public static MatchNavigationCompetitionToDistrict matchNavigationCompetitionToDistrict() {
        return new MatchNavigationCompetitionToDistrict();
    }

    /**
     * This action carries no arguments, so the library's ActionOnlyNavDirections is enough and no
     * dedicated class is needed.
     */
    public static NavDirections navigationCompetitionToDashboard() {
        return new ActionOnlyNavDirections(R.id.navigation_competition_to_dashboard);
    }

    public static class MatchNavigationCompetitionToDistrict implements NavDirections {
        /**
         * Empty until setRegionSlug is called; equals depends on whether the key is present.
         */
        private final HashMap arguments = new HashMap();

        private MatchNavigationCompetitionToDistrict() {
        }

        @SuppressWarnings("unchecked")
        public fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentDirections.MatchNavigationCompetitionToDistrict setRegionSlug(
                String regionSlug) {
            // Refusing null means any stored value is non-null, so getArguments never writes a
            // null slug.
            if (regionSlug == null) {
                throw new IllegalArgumentException("Argument \"regionSlug\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("regionSlug", regionSlug);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public int getActionId() {
            // The ID is constant for the class, yet equals still compares it and hashCode mixes it
            // in.
            return R.id.match_navigation_competition_to_district;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            // An action never given a slug still sends "niederbayern", so the receiving side
            // always finds the key.
            if (arguments.containsKey("regionSlug")) {
                String regionSlug = (String) arguments.get("regionSlug");
                __result.putString("regionSlug", regionSlug);
            } else {
                __result.putString("regionSlug", "niederbayern");
            }
            return __result;
        }

        /**
         * Returns null when no slug was set, unlike getArguments, which substitutes the default.
         */
        public String getRegionSlug() {
            return (String) arguments.get("regionSlug");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentDirections.MatchNavigationCompetitionToDistrict that = (fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentDirections.MatchNavigationCompetitionToDistrict) object;
            // An unset action and one set to "niederbayern" compare unequal here, although both
            // produce identical Bundles.
            if (arguments.containsKey("regionSlug") != that.arguments.containsKey("regionSlug")) {
                return false;
            }
            if (getRegionSlug() != null ? !getRegionSlug().equals(that.getRegionSlug()) : that.getRegionSlug() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // With no slug this step gives 31 and the next gives 961 plus the action ID, which
            // wraps silently on int overflow.
            result = 31 * result + (getRegionSlug() != null ? getRegionSlug().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            return "MatchNavigationCompetitionToDistrict(actionId=" + getActionId() + "){"
                + "regionSlug=" + getRegionSlug()
                + "}";
        }
    }

    public static class MatchNavigationCompetitionToTeam implements NavDirections {
        /**
         * Empty until setCompetitionSlug is called; the presence rules match the district action.
         */
        private final HashMap arguments = new HashMap();

        private MatchNavigationCompetitionToTeam() {
        }

        @SuppressWarnings("unchecked")
        public fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentDirections.MatchNavigationCompetitionToTeam setCompetitionSlug(
                String competitionSlug) {
            // Rejecting null keeps the map free of null values, so getArguments writes either the
            // caller's slug or "bundesliga".
            if (competitionSlug == null) {
                throw new IllegalArgumentException("Argument \"competitionSlug\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("competitionSlug", competitionSlug);
            return this;
        }

        @Override
        @SuppressWarnings("unchecked")
        public int getActionId() {
            return R.id.match_navigation_competition_to_team;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Bundle getArguments() {
            Bundle __result = new Bundle();
            if (arguments.containsKey("competitionSlug")) {
                String competitionSlug = (String) arguments.get("competitionSlug");
                __result.putString("competitionSlug", competitionSlug);
            } else {
                // Fallback for an action whose setCompetitionSlug was never called.
                __result.putString("competitionSlug", "bundesliga");
            }
            return __result;
        }

        public String getCompetitionSlug() {
            return (String) arguments.get("competitionSlug");
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }
            fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentDirections.MatchNavigationCompetitionToTeam that = (fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentDirections.MatchNavigationCompetitionToTeam) object;
            // Presence is checked before value, so an unset action and one set explicitly to
            // "bundesliga" are not equal.
            if (arguments.containsKey("competitionSlug") != that.arguments.containsKey("competitionSlug")) {
                return false;
            }
            if (getCompetitionSlug() != null ? !getCompetitionSlug().equals(that.getCompetitionSlug()) : that.getCompetitionSlug() != null) {
                return false;
            }
            if (getActionId() != that.getActionId()) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            int result = 1;
            // An unset slug contributes 0, so the result is 961 plus the action ID.
            result = 31 * result + (getCompetitionSlug() != null ? getCompetitionSlug().hashCode() : 0);
            result = 31 * result + getActionId();
            return result;
        }

        @Override
        public String toString() {
            // Uses getCompetitionSlug, so an unset action prints null rather than the default its
            // Bundle would carry.
            return "MatchNavigationCompetitionToTeam(actionId=" + getActionId() + "){"
                + "competitionSlug=" + getCompetitionSlug()
                + "}";
        }
    }
}
