/*
 * Holds the arguments the district screen receives, read from a Bundle by fromBundle and written
 * back by toBundle. Its one argument, regionSlug, lives in a private map. fromBundle always stores
 * a value, using "niederbayern" when the key is absent, while the Builder can copy existing args
 * or start empty. toBundle writes the same default for an empty map, so every Bundle it returns
 * has a regionSlug key.
 */
package fenrevia.fupa.widgets.matches.configuration.district;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DistrictFragmentArgs implements NavArgs {
  /**
   * Keyed by argument name. A Builder that never set regionSlug leaves this map empty.
   */
  private final HashMap arguments = new HashMap();

  private DistrictFragmentArgs() {
  }

  private DistrictFragmentArgs(HashMap argumentsMap) {
    // Copies the entries, so later changes to the Builder's map do not alter args that were
    // already built.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DistrictFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DistrictFragmentArgs __result = new DistrictFragmentArgs();
    // Gives the Bundle this class's class loader before any value is read from it.
    bundle.setClassLoader(DistrictFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("regionSlug")) {
      String regionSlug;
      regionSlug = bundle.getString("regionSlug");
      // A key that is present but holds null is rejected with an exception rather than replaced by
      // the default.
      if (regionSlug == null) {
        throw new IllegalArgumentException("Argument \"regionSlug\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("regionSlug", regionSlug);
    }
    else {
      // An absent key falls back to "niederbayern", so args read from any Bundle always hold a
      // slug.
      __result.arguments.put("regionSlug", "niederbayern");
    }
    return __result;
  }

  @NonNull
  public String getRegionSlug() {
    // For args from fromBundle this is never null. For args built from an empty Builder it returns
    // null.
    return (String) arguments.get("regionSlug");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    if (arguments.containsKey("regionSlug")) {
      String regionSlug = (String) arguments.get("regionSlug");
      __result.putString("regionSlug", regionSlug);
    }
    else {
      // Covers args built without a slug: the Bundle still carries the default.
      __result.putString("regionSlug", "niederbayern");
    }
    return __result;
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    DistrictFragmentArgs that = (DistrictFragmentArgs) object;
    // Args built without a slug differ from args whose slug was explicitly set to the default,
    // although both produce the same Bundle.
    if (arguments.containsKey("regionSlug") != that.arguments.containsKey("regionSlug")) {
      return false;
    }
    if (getRegionSlug() != null ? !getRegionSlug().equals(that.getRegionSlug()) : that.getRegionSlug() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    // With a null slug the result is 31 * 1 + 0 = 31.
    result = 31 * result + (getRegionSlug() != null ? getRegionSlug().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "DistrictFragmentArgs{"
        + "regionSlug=" + getRegionSlug()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    /**
     * Starts from a copy of the original's map, so setting a value here leaves original unchanged.
     */
    public Builder(DistrictFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public DistrictFragmentArgs build() {
      // The constructor copies the map, so the same Builder can go on being changed and build
      // again.
      DistrictFragmentArgs result = new DistrictFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setRegionSlug(@NonNull String regionSlug) {
      if (regionSlug == null) {
        throw new IllegalArgumentException("Argument \"regionSlug\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("regionSlug", regionSlug);
      return this;
    }

    @NonNull
    public String getRegionSlug() {
      return (String) arguments.get("regionSlug");
    }
  }
}
