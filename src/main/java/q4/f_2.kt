/*
 * Descending comparator using b.compareTo(a); reversed() returns e_2, so reversing twice gives
 * back the ascending singleton.
 */
package q4

import java.util.Comparator

internal object f_2 : Comparator<Comparable<Any>> {
    override fun compare(a: Comparable<Any>, b: Comparable<Any>): Int = b.compareTo(a)
    override fun reversed(): Comparator<Comparable<Any>> = e_2
}
