/*
 * Provides the two argument-free navigation requests from the district screen, one back to the
 * region screen and one to the configuration screen.
 */
package fenrevia.fupa.widgets.news.configuration.district;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import fenrevia.fupa.R;

public class DistrictFragmentDirections {
  /**
   * The private constructor means the class is used only through its static methods.
   */
  private DistrictFragmentDirections() {
  }

  @NonNull
  public static NavDirections navigationDistrictToRegion() {
    return new ActionOnlyNavDirections(R.id.navigation_district_to_region);
  }

  @NonNull
  public static NavDirections navigationDistrictToConfig() {
    return new ActionOnlyNavDirections(R.id.navigation_district_to_config);
  }
}
