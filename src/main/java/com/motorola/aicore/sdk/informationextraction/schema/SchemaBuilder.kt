/*
 * Provides a Kotlin DSL that describes an extraction schema and renders it as JSON text.
 * SchemaBuilder.builder runs a block on a new instance. Inside it, ner, re and ee each create a
 * section builder, run the caller's block against a scope object that forwards to that builder's
 * add methods, and keep the builder. toString then writes each kept builder's values under its
 * section key.
 */
package com.motorola.aicore.sdk.informationextraction.schema

import org.json.JSONArray
import org.json.JSONObject

class SchemaBuilder {

    var nerBuilder: NERBuilder? = null

    var reBuilder: REBuilder? = null

    var eeBuilder: EEBuilder? = null

    companion object {
        fun builder(block: SchemaBuilder.() -> Unit): SchemaBuilder {
            return SchemaBuilder()
                .apply { block() }
        }
    }

    /**
     * Each call replaces any earlier NER section, so entities from a previous ner block are
     * dropped; the same holds for re and ee.
     */
    fun ner(block: NamedEntityRecognitionBuildScope.() -> Unit) {
        nerBuilder = NERBuilder()
            .builder {
                block()
            }
    }

    fun re(block: RelationExtractionBuildScope.() -> Unit) {
        reBuilder = REBuilder()
            .builder {
                block()
            }
    }

    fun ee(block: EventExtractionBuildScope.() -> Unit) {
        eeBuilder = EEBuilder()
            .builder {
                block()
            }
    }

    override fun toString(): String {
        val json = JSONObject()
        // org.json drops a key when put with null, so a section that was never configured is left
        // out of the output rather than written as null.
        json.put("ner", nerBuilder?.let { JSONArray(it.build()) })
        // JSONObject(Map) turns each List value into a JSON array, giving for example
        // {"Person":["works_for:Org"]}.
        json.put("re", reBuilder?.let { JSONObject(it.build()) })
        json.put("ee",eeBuilder?.let { JSONObject(it.build()) })
        return json.toString()
    }

    interface NamedEntityRecognitionBuildScope {
        fun entity(entity: String)
        fun entity(vararg entity: String)
    }

    class NERBuilder {
        /**
         * A set, so repeated names are stored once; toList keeps first-insertion order, so
         * entity("A", "B", "A") builds ["A","B"].
         */
        private val entities = mutableSetOf<String>()

        fun builder(block: NamedEntityRecognitionBuildScope.() -> Unit) = apply {
            // The anonymous scope only forwards to this builder's add methods, so the block fills
            // this instance, which apply then returns.
            object : NamedEntityRecognitionBuildScope {
                override fun entity(entity: String) {
                    addEntity(entity)
                }

                override fun entity(vararg entity: String) {
                    addEntity(*entity)
                }
            }.block()

        }

        fun addEntity(entity: String) = apply {
            entities.add(entity)
        }

        fun addEntity(vararg entity: String) = apply {
            entities.addAll(entity)
        }

        fun build(): List<String> = entities.toList()
    }

    interface RelationExtractionBuildScope {
        fun relation(subject: String, relation: String, relationEntity: String)

        fun relation(subject: String, relation: List<Pair<String, String>>)

        fun relation(subject: String, vararg relation: Pair<String, String>)
    }

    class REBuilder {

        /**
         * Maps each subject to its relations, each one flattened to "relation:entity". For
         * example, relation("Person", "works_for", "Org") stores {"Person": {"works_for:Org"}},
         * and a second call with the same subject adds to that set.
         */
        private val relations = mutableMapOf<String, MutableSet<String>>()

        fun addRelation(subject: String, relation: List<Pair<String, String>>) = apply {
            val rel = relation.map { (rel, relEntity) -> "$rel:$relEntity" }
            // computeIfAbsent makes the set on the first use of a subject; later calls merge into
            // it, and an identical pair is kept once.
            relations.computeIfAbsent(subject) { mutableSetOf() }.addAll(rel)
        }

        fun addRelation(subject: String, relation: String, relationEntity: String) =
            addRelation(subject, listOf(relation to relationEntity))

        fun addRelation(subject: String, vararg relation: Pair<String, String>) = apply {
            val rel = relation.map { (rel, relEntity) -> "$rel:$relEntity" }
            relations.computeIfAbsent(subject) { mutableSetOf() }.addAll(rel)
        }

        fun builder(block: RelationExtractionBuildScope.() -> Unit) = apply {
            object : RelationExtractionBuildScope {
                override fun relation(
                    subject: String,
                    relation: String,
                    relationEntity: String
                ) {
                    addRelation(subject, relation, relationEntity)
                }

                override fun relation(subject: String, relation: List<Pair<String, String>>) {
                    addRelation(subject, relation)
                }

                override fun relation(subject: String, vararg relation: Pair<String, String>) {
                    addRelation(subject, *relation)
                }
            }.block()
        }

        fun build(): Map<String, List<String>> {
            // Copies each set into a List, so the result does not change with later adds.
            return relations.mapValues { (_, v) -> v.toList() }
        }

    }

    interface EventExtractionBuildScope {
        fun event(candidate: String, event: List<String>)

        fun event(candidate: String, vararg event: String)
    }

    class EEBuilder {

        /**
         * Maps each trigger word to its event names; a repeated trigger merges its names into one
         * set, without duplicates.
         */
        private val events = mutableMapOf<String, MutableSet<String>>()

        fun addEvent(trigger: String, event: List<String>) = apply {
            events.computeIfAbsent(trigger) { mutableSetOf() }.addAll(event)
        }

        fun addEvent(trigger: String, vararg event: String) = apply {
            events.computeIfAbsent(trigger) { mutableSetOf() }.addAll(event)
        }

        fun builder(block: EventExtractionBuildScope.() -> Unit) = apply {
            object : EventExtractionBuildScope {
                override fun event(trigger: String, event: List<String>) {
                    addEvent(trigger, event)
                }

                override fun event(trigger: String, vararg event: String) {
                    addEvent(trigger, *event)
                }
            }.block()
        }

        fun build(): Map<String, List<String>> {
            // Copies each set into a List for JSONObject, keeping first-insertion order.
            return events.mapValues { (_, v) -> v.toList() }
        }
    }
}
