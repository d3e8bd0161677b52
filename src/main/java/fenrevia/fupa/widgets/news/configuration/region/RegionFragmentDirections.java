/*
 * Builds the navigation directions for leaving the region screen. Each static factory returns a
 * NavDirections object whose action id the navigation controller follows. The district action
 * keeps a map of arguments, fills it through a chained setter and turns it into a Bundle on
 * request. The config action carries no arguments.
 */
package fenrevia.fupa.widgets.news.configuration.region;

import android.os.Bundle;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import fenrevia.fupa.R;

public class RegionFragmentDirections {
  private RegionFragmentDirections() {
  }

  @NonNull
  public static NavigationRegionToDistrict navigationRegionToDistrict() {
    return new NavigationRegionToDistrict();
  }

  @NonNull
  public static NavDirections navigationRegionToConfig() {
    return new ActionOnlyNavDirections(R.id.navigation_region_to_config);
  }

  public static class NavigationRegionToDistrict implements NavDirections {
    /**
     * Holds only the arguments that were set explicitly; a missing key means getArguments falls
     * back to the default.
     */
    private final HashMap arguments = new HashMap();

    private NavigationRegionToDistrict() {
    }

    @NonNull
    public NavigationRegionToDistrict setRegionSlug(@NonNull String regionSlug) {
      // Null is rejected at runtime because the NonNull annotation alone is not enforced.
      if (regionSlug == null) {
        throw new IllegalArgumentException("Argument \"regionSlug\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("regionSlug", regionSlug);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("regionSlug")) {
        String regionSlug = (String) arguments.get("regionSlug");
        __result.putString("regionSlug", regionSlug);
      } else {
        // When setRegionSlug was never called, the bundle still gets "niederbayern", so the
        // receiving side always finds a string.
        __result.putString("regionSlug", "niederbayern");
      }
      return __result;
    }

    @Override
    @IdRes
    public int getActionId() {
      return R.id.navigation_region_to_district;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRegionSlug() {
      // Returns null, not the default, if the setter was never called.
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
      NavigationRegionToDistrict that = (NavigationRegionToDistrict) object;
      // One instance that set the slug and one that did not are unequal, even when the explicit
      // value is "niederbayern" and both bundles would match.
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
      // Key presence is not mixed into the hash, but objects that are equal still hash equally.
      result = 31 * result + (getRegionSlug() != null ? getRegionSlug().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigationRegionToDistrict(actionId=" + getActionId() + "){"
          + "regionSlug=" + getRegionSlug()
          + "}";
    }
  }
}
