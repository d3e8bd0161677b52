/*
 * Carries the competition slug that the team screen receives and converts it between a Bundle and
 * a typed object. fromBundle reads the slug, uses "bundesliga" when the key is absent, and rejects
 * a key that is present but mapped to null. toBundle writes the slug back with the same default.
 * Builder can start from an existing instance, replace the slug and build a new object. Each step
 * copies the map, so a built or original object does not change when a builder is edited
 * afterwards.
 */
package fenrevia.fupa.widgets.matches.configuration.team;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public class TeamFragmentArgs implements NavArgs {
  /**
   * Keyed by the Bundle key "competitionSlug"; fromBundle always fills it, and a Builder fills it
   * only if the setter is called.
   */
  private final HashMap arguments = new HashMap();

  private TeamFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  private TeamFragmentArgs(HashMap argumentsMap) {
    // Copies the map so that later setter calls on the Builder do not reach this instance.
    this.arguments.putAll(argumentsMap);
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public static TeamFragmentArgs fromBundle(@NonNull Bundle bundle) {
    TeamFragmentArgs __result = new TeamFragmentArgs();
    // The class loader is set before any value is read, so parceled contents resolve against this
    // app's classes.
    bundle.setClassLoader(TeamFragmentArgs.class.getClassLoader());
    // containsKey separates an absent key, which takes the default, from a key stored with a null
    // value, which throws below.
    if (bundle.containsKey("competitionSlug")) {
      String competitionSlug;
      competitionSlug = bundle.getString("competitionSlug");
      if (competitionSlug == null) {
        throw new IllegalArgumentException("Argument \"competitionSlug\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("competitionSlug", competitionSlug);
    } else {
      __result.arguments.put("competitionSlug", "bundesliga");
    }
    return __result;
  }

  @NonNull
  @SuppressWarnings("unchecked")
  public String getCompetitionSlug() {
    return (String) arguments.get("competitionSlug");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The else branch only runs for objects built from a Builder whose slug was never set, because
    // fromBundle always stores the key.
    if (arguments.containsKey("competitionSlug")) {
      String competitionSlug = (String) arguments.get("competitionSlug");
      __result.putString("competitionSlug", competitionSlug);
    } else {
      __result.putString("competitionSlug", "bundesliga");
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
    TeamFragmentArgs that = (TeamFragmentArgs) object;
    // Key presence is compared first, so a built object without the key differs from one holding
    // any value.
    if (arguments.containsKey("competitionSlug") != that.arguments.containsKey("competitionSlug")) {
      return false;
    }
    if (getCompetitionSlug() != null ? !getCompetitionSlug().equals(that.getCompetitionSlug()) : that.getCompetitionSlug() != null) {
      return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getCompetitionSlug() != null ? getCompetitionSlug().hashCode() : 0);
    return result;
  }

  @Override
  public String toString() {
    return "TeamFragmentArgs{"
        + "competitionSlug=" + getCompetitionSlug()
        + "}";
  }

  public static class Builder {
    private final HashMap arguments = new HashMap();

    public Builder(TeamFragmentArgs original) {
      // Copies the original's map, so edits to this builder leave the original untouched.
      this.arguments.putAll(original.arguments);
    }

    public Builder() {
    }

    @NonNull
    public TeamFragmentArgs build() {
      TeamFragmentArgs result = new TeamFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setCompetitionSlug(@NonNull String competitionSlug) {
      if (competitionSlug == null) {
        throw new IllegalArgumentException("Argument \"competitionSlug\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("competitionSlug", competitionSlug);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCompetitionSlug() {
      // Returns null when the slug was neither copied from an original nor set; the default is not
      // applied here.
      return (String) arguments.get("competitionSlug");
    }
  }
}
