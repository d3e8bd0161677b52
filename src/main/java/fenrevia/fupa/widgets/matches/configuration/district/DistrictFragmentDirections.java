/*
 * Supplies the navigation actions that leave the district screen: back to the region screen, back
 * to the dashboard, and on to the competition screen. The first two carry only an action id. The
 * third is an action object that keeps an optional districtSlug in a private map. Its getArguments
 * copies that slug into a new Bundle, or writes "niederbayern" when none was set. Callers take an
 * action from a static factory, set the slug if needed, and pass it to the navigation controller.
 */
package fenrevia.fupa.widgets.matches.configuration.district;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import fenrevia.fupa.R;

public class DistrictFragmentDirections {
  /**
   * Private, so the class only holds static factories.
   */
  private DistrictFragmentDirections() {
  }

  @NonNull
  public static NavDirections matchNavigationDistrictToRegion() {
    // Neither the region nor the dashboard destination gets arguments from here, so these actions
    // carry only their ids.
    return new ActionOnlyNavDirections(R.id.match_navigation_district_to_region);
  }

  @NonNull
  public static MatchNavigationDistrictToCompetition matchNavigationDistrictToCompetition() {
    return new MatchNavigationDistrictToCompetition();
  }

  @NonNull
  public static NavDirections navigationDistrictToDashboard() {
    return new ActionOnlyNavDirections(R.id.navigation_district_to_dashboard);
  }

  /**
   * Action from the district screen to the competition screen. It carries the chosen district's
   * slug.
   */
  public static class MatchNavigationDistrictToCompetition implements NavDirections {
    /**
     * Holds only a slug set explicitly; the absence of the key is what makes getArguments use the
     * default.
     */
    private final HashMap arguments = new HashMap();

    private MatchNavigationDistrictToCompetition() {
    }

    @NonNull
    public MatchNavigationDistrictToCompetition setDistrictSlug(@NonNull String districtSlug) {
      // Null fails here with an exception, because the annotation is not checked at runtime.
      if (districtSlug == null) {
        throw new IllegalArgumentException("Argument \"districtSlug\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("districtSlug", districtSlug);
      // Returns this so the setter can chain onto matchNavigationDistrictToCompetition().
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
        // When no slug was set, the competition screen still receives a districtSlug key, with the
        // value "niederbayern".
        __result.putString("districtSlug", "niederbayern");
      }
      return __result;
    }

    @NonNull
    public String getDistrictSlug() {
      // Returns null rather than the default when setDistrictSlug was never called.
      return (String) arguments.get("districtSlug");
    }

    @Override
    public int getActionId() {
      return R.id.match_navigation_district_to_competition;
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      MatchNavigationDistrictToCompetition that = (MatchNavigationDistrictToCompetition) object;
      // An unset slug and one set explicitly to "niederbayern" are unequal here, though both give
      // the same Bundle.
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
      // An unset slug adds 0, so the hash becomes 31 * 31 + actionId = 961 + actionId.
      result = 31 * result + (getDistrictSlug() != null ? getDistrictSlug().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      // Prints null for an unset slug, not the default that getArguments sends.
      return "MatchNavigationDistrictToCompetition(actionId=" + getActionId() + "){"
          + "districtSlug=" + getDistrictSlug()
          + "}";
    }
  }
}
