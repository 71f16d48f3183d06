/*
 * Ascending comparator using compareTo; reversed() returns the singleton f_2 instead of building a
 * wrapper.
 */
package q4

import java.util.Comparator

internal object e_2 : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = a.compareTo(b)
    override fun reversed(): Comparator<Comparable<Any>> = f_2
}
