/*
 * Supplies the navigation actions that leave the matches dashboard. One action leads to the region
 * screen with no arguments, and three lead to the district, competition and team screens, each
 * carrying one string slug. A caller takes an action from a static factory, may set its slug
 * through the chained setter, and passes it to the navigation controller, which reads getActionId
 * and getArguments. Each action that carries a slug keeps it in a private map until getArguments
 * copies it into a new Bundle, writing a fixed default when nothing was set.
 */
package fenrevia.fupa.widgets.matches.configuration.dashboard;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import fenrevia.fupa.R;

public class MatchesDashboardFragmentDirections {
  /**
   * Private, so the class only holds static factories and is never instantiated.
   */
  private MatchesDashboardFragmentDirections() {
  }

  @NonNull
  public static NavDirections matchNavigationDashboardToRegion() {
    // The region destination takes no arguments, so an action that carries only its id is enough.
    return new ActionOnlyNavDirections(R.id.match_navigation_dashboard_to_region);
  }

  @NonNull
  public static MatchNavigationDashboardToDistrict matchNavigationDashboardToDistrict() {
    // Returns an action with no slug set; until setRegionSlug is called, getArguments supplies the
    // default instead.
    return new MatchNavigationDashboardToDistrict();
  }

  @NonNull
  public static MatchNavigationDashboardToCompetition matchNavigationDashboardToCompetition() {
    return new MatchNavigationDashboardToCompetition();
  }

  @NonNull
  public static MatchNavigationDashboardToTeam matchNavigationDashboardToTeam() {
    return new MatchNavigationDashboardToTeam();
  }

  /**
   * Navigation action to the district screen that carries the region slug the district list is
   * chosen from.
   */
  public static class MatchNavigationDashboardToDistrict implements NavDirections {
    /**
     * Holds only values set explicitly; a missing key means the default applies when the Bundle is
     * built, and equals also checks whether the key is present.
     */
    private final HashMap arguments = new HashMap();

    private MatchNavigationDashboardToDistrict() {
    }

    @NonNull
    public MatchNavigationDashboardToDistrict setRegionSlug(@NonNull String regionSlug) {
      // The annotation is not checked at runtime, so a Java caller could still pass null; this
      // check stops that case with an exception.
      if (regionSlug == null) {
        throw new IllegalArgumentException("Argument \"regionSlug\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("regionSlug", regionSlug);
      // Returns this so calls chain, for example
      // matchNavigationDashboardToDistrict().setRegionSlug(slug).
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // A new Bundle is built on every call, so changes a caller makes to it never reach this
      // action's map.
      Bundle __result = new Bundle();
      if (arguments.containsKey("regionSlug")) {
        String regionSlug = (String) arguments.get("regionSlug");
        __result.putString("regionSlug", regionSlug);
      }
      else {
        // When no slug was set, the destination still receives the key, with the value
        // "niederbayern".
        __result.putString("regionSlug", "niederbayern");
      }
      return __result;
    }

    @NonNull
    public String getRegionSlug() {
      // Reads the map directly, so it returns null rather than the default when no slug was set.
      return (String) arguments.get("regionSlug");
    }

    @Override
    public int getActionId() {
      return R.id.match_navigation_dashboard_to_district;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      MatchNavigationDashboardToDistrict that = (MatchNavigationDashboardToDistrict) object;
      // An unset slug and a slug set explicitly to "niederbayern" count as different here, even
      // though both produce the same Bundle.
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
      // With no slug the slug term is 0, so the result is 31 * 31 + actionId = 961 + actionId.
      // Equal objects share both slug and action id, so their hashes match.
      result = 31 * result + (getRegionSlug() != null ? getRegionSlug().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Shows null for an unset slug, not the default that getArguments would send.
      return "MatchNavigationDashboardToDistrict(actionId=" + getActionId() + "){"
          + "regionSlug=" + getRegionSlug()
          + "}";
    }
  }

  /**
   * Navigation action to the competition screen. It follows the district action's pattern, with
   * districtSlug as its key and the same default.
   */
  public static class MatchNavigationDashboardToCompetition implements NavDirections {
    private final HashMap arguments = new HashMap();

    private MatchNavigationDashboardToCompetition() {
    }

    @NonNull
    public MatchNavigationDashboardToCompetition setDistrictSlug(@NonNull String districtSlug) {
      if (districtSlug == null) {
        throw new IllegalArgumentException("Argument \"districtSlug\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("districtSlug", districtSlug);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("districtSlug")) {
        String districtSlug = (String) arguments.get("districtSlug");
        __result.putString("districtSlug", districtSlug);
      }
      else {
        // The default district slug is the same string that the region slug uses, "niederbayern".
        __result.putString("districtSlug", "niederbayern");
      }
      return __result;
    }

    @NonNull
    public String getDistrictSlug() {
      return (String) arguments.get("districtSlug");
    }

    @Override
    public int getActionId() {
      return R.id.match_navigation_dashboard_to_competition;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      MatchNavigationDashboardToCompetition that = (MatchNavigationDashboardToCompetition) object;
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
      result = 31 * result + (getDistrictSlug() != null ? getDistrictSlug().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "MatchNavigationDashboardToCompetition(actionId=" + getActionId() + "){"
          + "districtSlug=" + getDistrictSlug()
          + "}";
    }
  }

  /**
   * Navigation action to the team screen that carries the competition slug. Its default differs
   * from the other two actions.
   */
  public static class MatchNavigationDashboardToTeam implements NavDirections {
    private final HashMap arguments = new HashMap();

    private MatchNavigationDashboardToTeam() {
    }

    @NonNull
    public MatchNavigationDashboardToTeam setCompetitionSlug(@NonNull String competitionSlug) {
      if (competitionSlug == null) {
        throw new IllegalArgumentException("Argument \"competitionSlug\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("competitionSlug", competitionSlug);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("competitionSlug")) {
        String competitionSlug = (String) arguments.get("competitionSlug");
        __result.putString("competitionSlug", competitionSlug);
      }
      else {
        // When no slug was set, the team screen receives "bundesliga".
        __result.putString("competitionSlug", "bundesliga");
      }
      return __result;
    }

    @NonNull
    public String getCompetitionSlug() {
      // Returns null, not "bundesliga", when setCompetitionSlug was never called.
      return (String) arguments.get("competitionSlug");
    }

    @Override
    public int getActionId() {
      return R.id.match_navigation_dashboard_to_team;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      MatchNavigationDashboardToTeam that = (MatchNavigationDashboardToTeam) object;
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
      // Same scheme as the other hashes: an unset slug adds 0, giving 961 + actionId.
      result = 31 * result + (getCompetitionSlug() != null ? getCompetitionSlug().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "MatchNavigationDashboardToTeam(actionId=" + getActionId() + "){"
          + "competitionSlug=" + getCompetitionSlug()
          + "}";
    }
  }
}
