package com.motorola.aicore.apibridge.dataV1

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OutputDataTest {

    @Test
    fun crossesAProcessBoundaryThroughAParcelWhole() {
        val output = OutputData(7, "complete", DataContainer(listOf("{}"), listOf(BlobData("image/png", byteArrayOf(1, 2)))))
        val parcel = Parcel.obtain()
        output.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)

        assertEquals(output, OutputData.CREATOR.createFromParcel(parcel))
    }
}
