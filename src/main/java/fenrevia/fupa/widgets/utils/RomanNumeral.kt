/*
 * Turns a non-negative Int into a Roman numeral. It folds over the map keys from largest to
 * smallest, and each key takes as many copies as fit into what is left of the input.
 */
package fenrevia.fupa.widgets.utils

// first : value of map, second : appended roman numerals that produce that value

object RomanNumeral {

    private val numberNumeral: Map<Int, String> = mapOf(
        0 to "",
        1 to "I", 2 to "II", 3 to "III", 4 to "IV", 5 to "V", 6 to "VI", 7 to "VII", 8 to "VIII", 9 to "IX",
        10 to "X", 40 to "XL", 50 to "L", 90 to "XC", 100 to "C", 400 to "CD", 500 to "D",
        900 to "CM", 1000 to "M")

    fun value(input: Int): String {
        fun convert(accumulated: Pair<Int, String>, value: Int): Pair<Int, String> {
            require(value != 0)
            val (prev, roman) = accumulated
            val diff = input - prev
            var occurrences = diff / value
            // For 1994: M covers 1000, CM brings it to 1900, XC to 1990 and IV to 1994, giving
            // MCMXCIV. An input of 0 yields an empty string.
            val converted = if (value == 1) roman + numberNumeral[occurrences] else {
                var result = roman
                for (i in 1..occurrences) {
                    result += numberNumeral[value]
                }
                result
            }
            return Pair(first = prev + value * occurrences, second = converted)
        }

        return numberNumeral.keys.filter { it != 0 }.sortedDescending().fold(Pair(0, "")) { acc, i -> convert(acc, i) }.second
    }

}
