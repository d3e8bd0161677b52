/*
 * Builds the navigation requests that leave the region screen. The dashboard request carries no
 * arguments, and the district request carries a region slug. A caller gets an object from a static
 * factory, may set the slug, and passes it to the navigation component, which reads getActionId
 * and getArguments. If no slug was set, the outgoing Bundle gets "niederbayern".
 */
package fenrevia.fupa.widgets.matches.configuration.region;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import fenrevia.fupa.R;

public class RegionFragmentDirections {
  /**
   * The constructor is private, so the static factories are the only way in.
   */
  private RegionFragmentDirections() {
  }

  @NonNull
  public static NavDirections navigationRegionToDashboard() {
    return new ActionOnlyNavDirections(R.id.navigation_region_to_dashboard);
  }

  @NonNull
  public static MatchNavigationRegionToDistrict matchNavigationRegionToDistrict() {
    return new MatchNavigationRegionToDistrict();
  }

  public static class MatchNavigationRegionToDistrict implements NavDirections {
    /**
     * Holds only values set through setRegionSlug; a missing key means getArguments applies the
     * default.
     */
    private final HashMap arguments = new HashMap();

    private MatchNavigationRegionToDistrict() {
    }

    @NonNull
    public MatchNavigationRegionToDistrict setRegionSlug(@NonNull String regionSlug) {
      // @NonNull is not checked at runtime, so a null from a Java caller is rejected here rather
      // than reaching the Bundle.
      if (regionSlug == null) {
        throw new IllegalArgumentException("Argument \"regionSlug\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("regionSlug", regionSlug);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __outArguments = new Bundle();
      // The default is applied only when the Bundle is built; the map itself stays empty until the
      // setter runs.
      if (arguments.containsKey("regionSlug")) {
        String regionSlug = (String) arguments.get("regionSlug");
        __outArguments.putString("regionSlug", regionSlug);
      } else {
        __outArguments.putString("regionSlug", "niederbayern");
      }
      return __outArguments;
    }

    @Override
    public int getActionId() {
      return R.id.match_navigation_region_to_district;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getRegionSlug() {
      // Returns null until setRegionSlug is called, because the default exists only in
      // getArguments.
      return (String) arguments.get("regionSlug");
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
      MatchNavigationRegionToDistrict that = (MatchNavigationRegionToDistrict) object;
      // An unset slug and a slug explicitly set to "niederbayern" produce the same Bundle but
      // compare unequal here.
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
      // With no slug set, the result is 31 * 31 + actionId = 961 + actionId.
      result = 31 * result + (getRegionSlug() != null ? getRegionSlug().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "MatchNavigationRegionToDistrict(actionId=" + getActionId() + "){"
          + "regionSlug=" + getRegionSlug()
          + "}";
    }
  }
}
