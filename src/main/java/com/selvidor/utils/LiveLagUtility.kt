/*
 * Judges lag from a rolling window of samples. isLag stays false until the window holds
 * sampleCountLimit values, then reports whether their coefficient of variation exceeds the
 * threshold.
 */
package com.selvidor.utils

/**
 * 判断直播间是否卡顿的辅助工具
 * @param sampleCountLimit 采样数量
 * @param coefficientOfVariationThreshold 系数值
 */
class LiveLagUtility(private val sampleCountLimit: Int = 20,
                     private val coefficientOfVariationThreshold: Double = 0.4) {

    private var samples: LimitedQueue = LimitedQueue(sampleCountLimit)

    fun addSample(sample: Int) = samples.enqueue(sample)

    fun isLag(): Boolean {
        if (samples.count() < sampleCountLimit) return false
        return samples.coefficientOfVariation() > coefficientOfVariationThreshold
    }
    fun reset() {
        // Replacing the queue empties the window, so isLag returns false until the window fills
        // again.
        this.samples = LimitedQueue(sampleCountLimit)
    }
}
