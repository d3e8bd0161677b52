/*
 * Holds one screen argument, districtSlug, which fromBundle reads from a Bundle, toBundle writes
 * back, and the nested Builder assembles in code. Every path keeps the value in a string-keyed
 * map. fromBundle and toBundle fill in "niederbayern" when the key is absent, but a Builder
 * started empty leaves it absent, so getDistrictSlug can then return null. Null is rejected
 * wherever a value is supplied, and equals and hashCode look only at that one key's presence and
 * value.
 */
package fenrevia.fupa.widgets.matches.configuration.competition;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class CompetitionFragmentArgs implements NavArgs {
    /**
     * Raw map keyed by argument name; equals treats a missing key differently from a stored value.
     */
    private final HashMap arguments = new HashMap();

    private CompetitionFragmentArgs() {
    }

    /**
     * Copies the entries, so later setter calls on the Builder that produced this map leave this
     * instance unchanged.
     */
    private CompetitionFragmentArgs(HashMap arguments) {
        this.arguments.putAll(arguments);
    }

    public static fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentArgs fromBundle(Bundle bundle) {
        fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentArgs __result = new fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentArgs();
        // Points the bundle at this class's loader before any value is read; this changes the
        // caller's bundle itself.
        bundle.setClassLoader(fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("districtSlug")) {
            String districtSlug;
            districtSlug = bundle.getString("districtSlug");
            // A key that is present but holds null is an error, unlike a missing key, which takes
            // the default below.
            if (districtSlug == null) {
                throw new IllegalArgumentException("Argument \"districtSlug\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("districtSlug", districtSlug);
        } else {
            __result.arguments.put("districtSlug", "niederbayern");
        }
        return __result;
    }

    /**
     * Null only for instances built from an empty Builder, since fromBundle always stores a value.
     */
    public String getDistrictSlug() {
        return (String) arguments.get("districtSlug");
    }

    @SuppressWarnings("unchecked")
    public Bundle toBundle() {
        Bundle __result = new Bundle();
        // The else branch runs only for instances from an empty Builder; for example, new
        // Builder().build().toBundle() carries "niederbayern".
        if (arguments.containsKey("districtSlug")) {
            String districtSlug = (String) arguments.get("districtSlug");
            __result.putString("districtSlug", districtSlug);
        } else {
            __result.putString("districtSlug", "niederbayern");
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
        fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentArgs that = (fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentArgs) object;
        // Presence is compared first, so an instance lacking the key is unequal to one holding
        // "niederbayern", even though toBundle writes the same Bundle for both.
        if (arguments.containsKey("districtSlug") != that.arguments.containsKey("districtSlug")) {
            return false;
        }
        if (getDistrictSlug() != null ? !getDistrictSlug().equals(that.getDistrictSlug()) : that.getDistrictSlug() != null) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Seeded at 1, so a missing or null slug contributes 0 and gives 31.
        result = 31 * result + (getDistrictSlug() != null ? getDistrictSlug().hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "CompetitionFragmentArgs{"
            + "districtSlug=" + getDistrictSlug()
            + "}";
    }

    @SuppressWarnings("unchecked")
    public static class Builder {
        private final HashMap arguments = new HashMap();

        public Builder() {
        }

        /**
         * Starts from a copy of the given instance's map, so setting a value here never alters
         * that instance.
         */
        public Builder(fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentArgs original) {
            this.arguments.putAll(original.arguments);
        }

        @SuppressWarnings("unchecked")
        public fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentArgs build() {
            fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentArgs result = new fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentArgs(arguments);
            return result;
        }

        public fenrevia.fupa.widgets.matches.configuration.competition.CompetitionFragmentArgs.Builder setDistrictSlug(String districtSlug) {
            if (districtSlug == null) {
                throw new IllegalArgumentException("Argument \"districtSlug\" is marked as non-null but was passed a null value.");
            }
            this.arguments.put("districtSlug", districtSlug);
            return this;
        }

        /**
         * Reads the Builder's own map, so this is null until a value is set or copied in.
         */
        public String getDistrictSlug() {
            return (String) arguments.get("districtSlug");
        }
    }
}
