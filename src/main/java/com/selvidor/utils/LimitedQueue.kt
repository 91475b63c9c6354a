/*
 * Keeps a sliding window of the newest integers, at most limitation of them, and reports their
 * coefficient of variation: sample standard deviation divided by mean.
 */
package com.selvidor.utils

import kotlin.math.pow
import kotlin.math.sqrt

class LimitedQueue(private val limitation: Int) {
    private val array = mutableListOf<Int>()

    /* Queue operation */
    fun enqueue(e: Int) {
        if (array.size == limitation) array.removeAt(0)
        array.add(e)
    }

    fun count() = array.size

    fun coefficientOfVariation() = standardDeviation() / array.average()

    /**
     * Computes the mean of squares minus the squared mean, scaled by n/(n-1). For the values 2 and
     * 4 this is (10 - 9) * 2 = 2, which gives a coefficient of variation of about 0.47.
     */
    private fun variance() = (array.map { (it * it).toDouble() }.average() -
            array.average().pow(2.0)) * (array.size.toDouble() / (array.size.toDouble() - 1))

    private fun standardDeviation() = sqrt(variance())
}
