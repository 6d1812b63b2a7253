/*
 * Client for a graph index service reached through a messenger-bound connection: callers bind with
 * a callback, then submit upsert, delete and retrieve jobs as JSON payloads. Each job call wraps
 * its JSON string in an InputData with a fresh job id from the data provider. It hands that to the
 * message preparer along with this class's result and error handlers, then sends it over the bound
 * messenger. Replies arrive later through the callback stored by bindToService, so binding must
 * come first for results to reach anyone. Nodes and their relationships are collected by a
 * NodeBuilder and flattened into one JSON object with nodes and relations arrays.
 */
package com.motorola.aicore.sdk.propertygraphindex

import android.content.Context
import android.util.Log
import com.motorola.aicore.apibridge.dataV1.DataContainer
import com.motorola.aicore.apibridge.dataV1.InputData
import com.motorola.aicore.apibridge.dataV1.OutputData
import com.motorola.aicore.sdk.connection.AIConnectionState
import com.motorola.aicore.sdk.connection.AiCoreConnectionMessengerImpl
import com.motorola.aicore.sdk.core.log.Logger
import com.motorola.aicore.sdk.core.safety.scheduleErrorResponse
import com.motorola.aicore.sdk.model.AiStatus
import com.motorola.aicore.sdk.model.UseCase
import com.motorola.aicore.sdk.propertygraphindex.callback.PropertyGraphIndexCallback
import com.motorola.aicore.sdk.propertygraphindex.message.PropertyGraphIndexMessagePreparing
import com.motorola.aicore.sdk.propertygraphindex.schema.Label
import com.motorola.aicore.sdk.propertygraphindex.schema.Node
import com.motorola.aicore.sdk.propertygraphindex.schema.impl.NodeProxy
import com.motorola.aicore.sdk.provider.AiServiceDataProvider
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.internal.functions.Functions
import io.reactivex.rxjava3.internal.observers.LambdaObserver
import org.json.JSONArray
import org.json.JSONObject

class PropertyGraphIndexModel(
    context: Context
) {
    private val connection = AiCoreConnectionMessengerImpl(context)
    private val messagePreparing = PropertyGraphIndexMessagePreparing()
    private val dataProvider = AiServiceDataProvider(context)

    /**
     * Holds the state observer so unbindFromService can dispose it; a second bind overwrites it
     * without disposing the first.
     */
    private var connectObservable: Disposable? = null
    /**
     * Null until bindToService runs, so results or errors before then are dropped by onResult and
     * onError.
     */
    private var propertyGraphIndexCallback: PropertyGraphIndexCallback? = null

    fun bindToService(
        callback: PropertyGraphIndexCallback,
        useDefaults: Boolean = false,
        bindingFlags: Int? = null
    ) {
        propertyGraphIndexCallback = callback
        // The bind is requested before subscribing, so the observer receives whatever state the
        // connection reports from that point.
        connection.bindToService(UseCase.PROPERTY_GRAPH_INDEX.intent, useDefaults, bindingFlags)

        val state = connection.state
        // The next-value handler uses !!, so a null state would throw inside the handler rather
        // than reach the callback. A subscription error is reported as ERROR instead.
        val observer = LambdaObserver(
            { connectionState: AIConnectionState? ->
                callback.onBindResult(connectionState!!)
            },
            { error: Throwable ->
                Log.e(Logger.tag, "SDK Exception on subscribe: ${error.message}")
                callback.onBindResult(AIConnectionState.ERROR)
            }, Functions.EMPTY_ACTION, Functions.emptyConsumer()
        )
        state.subscribe(observer)
        connectObservable = observer
    }

    fun unbindFromService() {
        // The callback hears DISCONNECTED before the connection is torn down and the observer
        // disposed.
        propertyGraphIndexCallback?.onBindResult(AIConnectionState.DISCONNECTED)
        connection.unbindFromService()
        connectObservable?.dispose()
    }

    /**
     * A fresh builder is created on every call, so nodes from earlier upserts never leak into this
     * one. The lambda typically returns onBuild { createNode(...) }.
     */
    fun upsertNodes(buildBlock: NodeBuildScope.() -> NodeBuildResult): Long =
        NodeBuildScope.buildBlock().build(createNodeBuilder()).let {
            _upsertNodes(it)
        }

    fun upsertNodes(builder: NodeBuilder): Long =
        _upsertNodes(
            builder.build()
        )

    /**
     * Returns the job id at once; the outcome arrives later through the callback under that id.
     */
    private fun _upsertNodes(json: JSONObject): Long =
        InputData(
            "upsert_nodes",
            dataProvider.getNewJobId(),
            DataContainer(listOf(json.toString()))
        ).applyPropertyGraphIndex()

    /**
     * Each builder keeps its own node list; build reads that list without clearing it.
     */
    fun createNodeBuilder(): NodeBuilder = object : NodeBuilder {
        private val nodes = mutableListOf<Node>()

        // Nodes are appended in creation order, which becomes their order in the nodes array.
        override fun createNode(label: Label, text: String): Node =
            NodeProxy(text, label).also {
                nodes.add(it)
            }

        override fun build(): JSONObject {
            val json = JSONObject()
            val nodes = JSONArray()

            json.put("nodes", nodes)

            this.nodes.forEach { node ->
                val nodeJson = JSONObject()
                // The object is added to the array before it is filled; the array holds the same
                // reference, so the later puts still appear in the output.
                nodes.put(nodeJson)

                nodeJson.apply {
                    put("name", node.text)
                    put("label", node.label.name)

                    // Only a DoubleArray value is written as an embedding array. Any other type
                    // yields null, and then no embedding key is written.
                    val embedding = node.removeProperty("embedding") as? DoubleArray
                    embedding?.let {
                        val embeddingJson = JSONArray()
                        embedding.forEach(embeddingJson::put)
                        put("embedding", embeddingJson)
                    }

                    val properties = JSONObject()
                    put("properties", properties)

                    // Each key found on the node is copied under properties, after the embedding
                    // has been read.
                    node.propertyKeys.forEach { key ->
                        properties.put(key, node.getProperty(key))
                    }
                }
            }

            val relations = JSONArray()
            json.put("relations", nodes)

            // Relationships are gathered from every created node, and their endpoints are written
            // as node ids.
            this.nodes
                .flatMap { it.relationships }
                .forEach { relationship ->
                    val relationshipJson = JSONObject()
                    relations.put(relationshipJson)

                    relationshipJson.apply {
                        put("label", relationship.type.name)
                        put("sourceId", relationship.startNode.id)
                        put("targetId", relationship.endNode.id)

                        val properties = JSONObject()
                        put("properties", properties)

                        relationship.propertyKeys.forEach { key ->
                            properties.put(key, relationship.getProperty(key))
                        }
                    }

                }

            json.put("relations", relations)

            return json
        }
    }

    interface NodeBuilder {
        fun createNode(label: Label, text: String): Node
        fun build(): JSONObject
    }

    object NodeBuildScope {
        /**
         * The block is deferred: it runs only when build is called with a builder, and then that
         * builder's own build produces the JSON.
         */
        fun onBuild(block: NodeBuilder.() -> Unit): NodeBuildResult =
            object : NodeBuildResult {
                override fun build(builder: NodeBuilder): JSONObject {
                    builder.block()
                    return builder.build()
                }
            }
    }

    interface NodeBuildResult {
        fun build(builder: NodeBuilder): JSONObject
    }

    fun delete(
        entityNames: List<String> = listOf(),
        relationNames: List<String> = listOf(),
        properties: Map<String, Any> = mapOf(),
        nodeIds: List<String>
    ): Long =
        JSONObject().apply {
            // The payload carries only the node_ids array.
            put(
                "node_ids",
                JSONArray().apply {
                    nodeIds.forEach { put(it) }
                }
            )
        }.let {
            InputData(
                "delete",
                dataProvider.getNewJobId(),
                DataContainer(listOf(it.toString()))
            )
        }.applyPropertyGraphIndex()

    /**
     * Reads status from the data provider, not over the messenger connection.
     */
    fun getStatus(): AiStatus {
        return dataProvider.getModelStatus(UseCase.PROPERTY_GRAPH_INDEX).status
    }

    enum class RetrieveType {
        KEYWORD, STRUCTURED, GRAPH
    }

    /**
     * Defaults give a depth of 2 and at most 30 results; the ignored relation names are sent as an
     * array.
     */
    fun graphRetrieve(
        nodeIds: List<String>, maxDepth: Int = 2, limit: Int = 30, ignoreRelations: List<String> = emptyList()
    ) = buildRetrieve(RetrieveType.GRAPH) {
        put("node_ids", JSONArray().apply { nodeIds.forEach { put(it) } })
        put("limit", limit)
        put("depth", maxDepth)
        put("ignore_relations", JSONArray().apply { ignoreRelations.forEach { put(it) } })
    }

    fun keywordRetrieve(
        query: String, maxDepth: Int = 2, limit: Int = 30
    ) = buildRetrieve(RetrieveType.KEYWORD) {
        put("query", query)
        put("depth", maxDepth)
        put("limit", limit)
    }

    fun structRetrieve(
        queryTemplate: String, params: Map<String, String>
    ) = buildRetrieve(RetrieveType.STRUCTURED) {
        put("query", queryTemplate)
        // Each entry of the map becomes a string field of the params object.
        put("params", JSONObject(params))
    }

    private fun buildRetrieve(
        type: RetrieveType = RetrieveType.KEYWORD, block: JSONObject.() -> Unit
    ): Long {
        val json = JSONObject().apply(block)
        // The type is set after the block runs, so it replaces any type key the block wrote; for
        // example, STRUCTURED is sent as "structured".
        json.put("type", type.toString().lowercase())

        return InputData(
            "retrieve",
            dataProvider.getNewJobId(),
            DataContainer(listOf(json.toString()))
        ).applyPropertyGraphIndex()
    }

    // Private implementations
    private fun InputData.applyPropertyGraphIndex(): Long {
        val message = messagePreparing.preparePropertyGraphIndexMessage(
            this, ::onResult, ::onError
        )
        val jobId = this.jobId
        val messenger = connection.binder
        val state = connection.state

        // The message is sent only when a messenger exists and its binder reports alive; otherwise
        // the job fails without sending.
        if (messenger != null && messenger.binder?.isBinderAlive == true) {
            try {
                // A send failure is not rethrown. It is turned into a scheduled error for the same
                // job id, with the exception attached.
                connection.binder?.send(message)
            } catch (e: Exception) {
                scheduleErrorResponse(
                    jobId,
                    ::onResult,
                    200L,
                    ::onError,
                    state,
                    e
                )
            }
            // The job id is returned whether the send succeeded or failed, so callers can always
            // match the callback to it.
            return jobId
        }

        Log.w(
            Logger.tag,
            "SDK -  Invalid connection : jobId: $jobId," + " messenger is null? = ${messenger == null}, " + "connection state = ${state.value}, " + "binder is alive = ${messenger?.binder?.isBinderAlive}"
        )
        // Same 200 ms scheduled error as the send-failure path, but with no exception, since the
        // connection was unusable before any send.
        scheduleErrorResponse(
            jobId,
            ::onResult,
            200L,
            ::onError,
            state,
            null
        )

        return jobId
    }

    /**
     * Forwards to the bound callback, if any; used both by the message preparer and by scheduled
     * error responses.
     */
    private fun onError(exception: Exception) {
        propertyGraphIndexCallback?.onPropertyGraphIndexError(exception)
    }

    private fun onResult(result: OutputData) {
        propertyGraphIndexCallback?.onPropertyGraphIndexResult(result)
    }
}
