/*
 * Carries the region slug that the district screen receives, converting it between a Bundle and a
 * typed object. fromBundle uses "niederbayern" when the key is missing and throws when the key
 * maps to null. toBundle writes the slug back with the same fallback. Builder copies an existing
 * instance or starts empty, and build copies its map into a new object, so later builder edits do
 * not alter objects already built.
 */
package fenrevia.fupa.widgets.news.configuration.district;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class DistrictFragmentArgs implements NavArgs {
  /**
   * fromBundle always stores "regionSlug"; a Builder stores it only after setRegionSlug.
   */
  private final HashMap arguments = new HashMap();

  private DistrictFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private DistrictFragmentArgs(HashMap argumentsMap) {
    // The map is copied so the Builder and the built object do not share state.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static DistrictFragmentArgs fromBundle(@NonNull Bundle bundle) {
    DistrictFragmentArgs __result = new DistrictFragmentArgs();
    // The class loader is set before reading, so any parceled values resolve against this app's
    // classes.
    bundle.setClassLoader(DistrictFragmentArgs.class.getClassLoader());
    // An absent key takes the default; a key present with a null value is an error below.
    if (bundle.containsKey("regionSlug")) {
      String regionSlug;
      regionSlug = bundle.getString("regionSlug");
      if (regionSlug == null) {
        throw new IllegalArgumentException("Argument \"regionSlug\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("regionSlug", regionSlug);
    } else {
      __result.arguments.put("regionSlug", "niederbayern");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public String getRegionSlug() {
    return (String) arguments.get("regionSlug");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The else branch is reached only for Builder-made objects whose slug was never set.
    if (arguments.containsKey("regionSlug")) {
      String regionSlug = (String) arguments.get("regionSlug");
      __result.putString("regionSlug", regionSlug);
    } else {
      __result.putString("regionSlug", "niederbayern");
    }
    return __result;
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
    DistrictFragmentArgs that = (DistrictFragmentArgs) object;
    // Presence is checked first, so an object without the key never equals one that holds a slug.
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
    // A single-field hash: 31 + slug hash, or 31 for a null slug.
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

    public Builder(DistrictFragmentArgs original) {
      // Copies the original's entries, so changing this builder leaves the original unchanged.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public DistrictFragmentArgs build() {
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

    @SuppressWarnings("unchecked")
    @NonNull
    public String getRegionSlug() {
      // Returns null when nothing was copied or set; no default is applied here.
      return (String) arguments.get("regionSlug");
    }
  }
}
