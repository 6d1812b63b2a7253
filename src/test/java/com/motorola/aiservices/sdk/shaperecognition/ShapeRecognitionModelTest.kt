/*
 * Checks that the shape recognition model tells its callback about a dropped connection, and that
 * a request made while disconnected gives no result. It also checks that after a new bind the same
 * request is answered. The callback records bind states and results in order and ignores errors.
 * AiServicesHost.install runs before each test.
 */
package com.motorola.aiservices.sdk.shaperecognition

import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionLine
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionParams
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionPoint
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionResult
import com.motorola.aiservices.controller.shaperecognition.model.ShapeRecognitionType
import com.motorola.aiservices.sdk.connection.AIConnectionState
import com.motorola.aiservices.sdk.errorhandling.ErrorInfo
import com.motorola.aiservices.sdk.shaperecognition.callback.ShapeRecognitionCallback
import com.motorola.aiservices.standin.AiServicesHost
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ShapeRecognitionModelTest {
    private val states = mutableListOf<AIConnectionState>()
    private val results = mutableListOf<ShapeRecognitionResult>()
    private val callback = object : ShapeRecognitionCallback {
        override fun onBindResult(state: AIConnectionState) { states += state }
        override fun onShapeRecognitionError(errorInfo: ErrorInfo?) {}
        override fun onShapeRecognitionResult(result: ShapeRecognitionResult) { results += result }
    }

    @Before
    fun setUp() = AiServicesHost.install()

    @Test
    fun aDroppedConnectionIsReportedAndRequestsWaitForTheNextBind() {
        val model = ShapeRecognitionModel(RuntimeEnvironment.getApplication())
        model.bindToService(callback)
        // Idling lets the first bind complete before the connection is dropped.
        AiServicesHost.idle()

        AiServicesHost.dropConnections()
        assertEquals(AIConnectionState.DISCONNECTED, states.last())
        // Two points from (0,0) to (90,5) on a 100 by 100 area, which is expected back as a LINE.
        val line = ShapeRecognitionLine(arrayListOf(ShapeRecognitionPoint(0f, 0f), ShapeRecognitionPoint(90f, 5f)))
        model.applyShapeRecognition(ShapeRecognitionParams(arrayListOf(line), 100, 100))
        AiServicesHost.idle()
        // Still no result even after idling, because the request was made while disconnected.
        assertEquals(0, results.size)

        // The same model instance binds again with the same callback.
        model.bindToService(callback)
        AiServicesHost.idle()
        model.applyShapeRecognition(ShapeRecognitionParams(arrayListOf(line), 100, 100))
        AiServicesHost.idle()
        assertEquals(AIConnectionState.CONNECTED, states.last())
        // single() also shows that the request made while disconnected is not replayed after the
        // rebind; only the second request yields a result.
        assertEquals(ShapeRecognitionType.LINE, results.single().type)
    }
}
