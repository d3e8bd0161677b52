/*
 * Builds the two navigation requests that leave the news dashboard screen: one to the region
 * screen and one to the district screen. Each request carries a region slug, which the caller may
 * set before handing the object to the navigation component. getArguments writes the set slug into
 * a fresh Bundle under "regionSlug", or "niederbayern" when none was set. The two request classes
 * differ only in the action id they report. Equality and hashing combine the slug with that id,
 * and getClass also keeps the two classes apart.
 */
package fenrevia.fupa.widgets.news.configuration.dashboard;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import java.util.HashMap;

import fenrevia.fupa.R;

public class NewsDashboardFragmentDirections {
  /**
   * The private constructor leaves the static factories as the only entry point.
   */
  private NewsDashboardFragmentDirections() {
  }

  @NonNull
  public static NavigationConfigToRegion navigationConfigToRegion() {
    return new NavigationConfigToRegion();
  }

  @NonNull
  public static NavigationConfigToDistrict navigationConfigToDistrict() {
    return new NavigationConfigToDistrict();
  }

  public static class NavigationConfigToRegion implements NavDirections {
    /**
     * Contains a "regionSlug" entry only after the setter runs; the default is never stored here.
     */
    private final HashMap arguments = new HashMap();

    private NavigationConfigToRegion() {
    }

    @NonNull
    public NavigationConfigToRegion setRegionSlug(@NonNull String regionSlug) {
      // Rejects a null at runtime, because the annotation alone is not enforced for Java callers.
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
      // Absent key: the Bundle gets "niederbayern", while getRegionSlug on this object still
      // returns null.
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
      return R.id.navigation_config_to_region;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getRegionSlug() {
      // Reads the map directly, so it returns null when no slug was set.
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
      NavigationConfigToRegion that = (NavigationConfigToRegion) object;
      // An unset slug and an explicit "niederbayern" send the same Bundle but are unequal here.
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
      // With a null slug, result = 31 * (31 * 1 + 0) + actionId = 961 + actionId.
      result = 31 * result + (getRegionSlug() != null ? getRegionSlug().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigationConfigToRegion(actionId=" + getActionId() + "){"
          + "regionSlug=" + getRegionSlug()
          + "}";
    }
  }

  public static class NavigationConfigToDistrict implements NavDirections {
    /**
     * Same argument handling as NavigationConfigToRegion; only the action id differs.
     */
    private final HashMap arguments = new HashMap();

    private NavigationConfigToDistrict() {
    }

    @NonNull
    public NavigationConfigToDistrict setRegionSlug(@NonNull String regionSlug) {
      // Throws on null for the same reason as the region request's setter.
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
      // The default is written into the Bundle only, not into the map.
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
      // This action id is the only behavioural difference from the region request.
      return R.id.navigation_config_to_district;
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public String getRegionSlug() {
      // Returns null until setRegionSlug is called.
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
      NavigationConfigToDistrict that = (NavigationConfigToDistrict) object;
      // getClass already separates this class from NavigationConfigToRegion, even when both hold
      // the same slug.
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
      // The action id is folded in after the slug hash, for example 961 + actionId when no slug is
      // set.
      result = 31 * result + (getRegionSlug() != null ? getRegionSlug().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "NavigationConfigToDistrict(actionId=" + getActionId() + "){"
          + "regionSlug=" + getRegionSlug()
          + "}";
    }
  }
}
