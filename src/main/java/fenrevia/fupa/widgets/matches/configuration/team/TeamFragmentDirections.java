/*
 * Builds the navigation requests that leave the team screen. The dashboard request takes no
 * arguments, and the competition request carries a district slug. A caller creates the competition
 * request through its factory, may set the slug, and the navigation component then reads the
 * action id and a Bundle. In that Bundle, "niederbayern" stands in for an unset slug.
 */
package fenrevia.fupa.widgets.matches.configuration.team;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import fenrevia.fupa.R;

public class TeamFragmentDirections {
  /**
   * The constructor is private; only the static factories are used.
   */
  private TeamFragmentDirections() {
  }

  @NonNull
  public static NavDirections navigationTeamToDashboard() {
    return new ActionOnlyNavDirections(R.id.navigation_team_to_dashboard);
  }

  @NonNull
  public static MatchNavigationTeamToCompetition matchNavigationTeamToCompetition() {
    return new MatchNavigationTeamToCompetition();
  }

  public static class MatchNavigationTeamToCompetition implements NavDirections {
    /**
     * Starts empty; the district slug appears only after setDistrictSlug.
     */
    private final HashMap arguments = new HashMap();

    private MatchNavigationTeamToCompetition() {
    }

    @NonNull
    public MatchNavigationTeamToCompetition setDistrictSlug(@NonNull String districtSlug) {
      // Runtime guard, because the @NonNull annotation does not stop a null from Java callers.
      if (districtSlug == null) {
        throw new IllegalArgumentException("Argument \"districtSlug\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("districtSlug", districtSlug);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // The default is inserted only into the outgoing Bundle, so the object itself still reports
      // no slug.
      if (arguments.containsKey("districtSlug")) {
        String districtSlug = (String) arguments.get("districtSlug");
        __outArguments.putString("districtSlug", districtSlug);
      } else {
        __outArguments.putString("districtSlug", "niederbayern");
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.match_navigation_team_to_competition;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getDistrictSlug() {
      // Returns null until setDistrictSlug is called, even though getArguments would send
      // "niederbayern".
      return (String) arguments.get("districtSlug");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      MatchNavigationTeamToCompetition that = (MatchNavigationTeamToCompetition) object;
      // Presence is compared before value, so an unset slug differs from one explicitly set to the
      // default.
      if (arguments.containsKey("districtSlug") != that.arguments.containsKey("districtSlug")) {
        return false;
      }
      if (getDistrictSlug() != null ? !getDistrictSlug().equals(that.getDistrictSlug()) : that.getDistrictSlug() != null) {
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
      // For an unset slug, result becomes 31 and then 31 * 31 + actionId = 961 + actionId.
      result = 31 * result + (getDistrictSlug() != null ? getDistrictSlug().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "MatchNavigationTeamToCompetition(actionId=" + getActionId() + "){"
          + "districtSlug=" + getDistrictSlug()
          + "}";
    }
  }
}
