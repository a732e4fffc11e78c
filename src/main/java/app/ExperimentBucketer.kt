package app

import java.util.zip.CRC32

/**
 * Places a user in a stable bucket of an experiment, so the user keeps the same variant.
 */
object ExperimentBucketer {

    /**
     * Whether the user's bucket, 1..bucketCount and the same for the same experiment and user,
     * lies in low..high (both inclusive).
     */
    @JvmStatic
    fun isInBucket(experimentId: Int, userId: String, bucketCount: Int, low: Int, high: Int): Boolean {
        val crc = CRC32()
        crc.update("$experimentId:$userId".toByteArray(Charsets.UTF_8))
        // The CRC value is unsigned (0..2^32-1), so the remainder is never negative. For example,
        // 1005 % 100 + 1 gives bucket 6. A bucketCount of 0 throws ArithmeticException.
        val bucket = (crc.value % bucketCount).toInt() + 1
        return bucket in low..high
    }
}
