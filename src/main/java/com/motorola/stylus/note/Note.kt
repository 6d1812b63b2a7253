/*
 * Note metadata is held in a Header that travels between components as a Parcelable and is stored
 * with Gson under its @SerializedName keys. The header's type, plus two boolean resource flags,
 * chooses the concrete note class: newNote builds an empty one and loadNote reads one from the
 * data entry of the zip file at filePath. Each note that either method returns gets its header set
 * to that same Header instance. Extra holds free-form JSON as both a string and a parsed
 * JsonObject. Edits go to the object, and the string is only rebuilt when the Extra is parceled or
 * written by ExtraGsonAdapter.
 */
package com.motorola.stylus.note

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.motorola.stylus.R
import com.motorola.stylus.note.audio.AudioNote
import app.paper.Paper
import com.motorola.stylus.note.checklist.ChecklistNote
import app.settings.LogTags as LogTag
import com.motorola.stylus.note.NoteContent as DrawNote
import com.motorola.stylus.note.MergedNoteData as MergedNote
import notes.NoteBase
import app.note.NoteHandler as JournalNote
import app.note.NoteTextContent as TextNote
import java.io.File
import java.lang.reflect.Type
import java.util.zip.ZipFile

/**
 * Concrete notes get their header assigned by Header.newNote or Header.loadNote; reading header
 * before it is assigned throws UninitializedPropertyAccessException.
 */
abstract class Note : NoteBase {

    lateinit var header: Header

    /**
     * With no arguments the header is a DRAW note whose createTime is now and whose modTime equals
     * createTime, so a fresh header reads as unmodified.
     */
    class Header @JvmOverloads constructor(type: NoteType = NoteType.DRAW,
                 createTime:Long = System.currentTimeMillis(),
                 modTime:Long = createTime) : Parcelable {

        @SerializedName("note_type")
        @Expose
        val type: NoteType = type

        @SerializedName("create_time")
        @Expose
        var createTime: Long = createTime

        @SerializedName("mod_time")
        @Expose
        var modTime: Long = modTime

        var uuid: String? = null
        /**
         * Path of the zip file that loadNote opens and from which getFileName takes the last path
         * segment.
         */
        var filePath: String? = null

        /** The note file; filePath under the name the rest of the app reads. */
        var realPath: String?
            get() = filePath
            set(value) {
                filePath = value
            }

        /** The folder the note file is unpacked into while the note is open. */
        var extractedDir: String? = null

        /**
         * Reads and writes the same modTime field, so a change through either name is seen through
         * the other.
         */
        var modifyTime: Long
            get() = modTime
            set(value) {
                modTime = value
            }
        @SerializedName("thumbnail_width")
        @Expose
        var thumbnailWidth :Int=0

        @SerializedName("thumbnail_height")
        @Expose
        var thumbnailHeight :Int=0

        @SerializedName("share_files")
        @Expose
        var shareFiles : Array<String>?=null
        @SerializedName("title")
        @Expose
        var title: String? = null
        /**
         * Starts at -99 until a category is assigned.
         */
        @SerializedName("category_id")
        @Expose
        var categoryId: Long = -99
        @SerializedName("category_name")
        @Expose
        var categoryName: String? = null
        @SerializedName("category_color")
        @Expose
        var categoryColor: Int = 0

        /**
         * Entry names inside the note file; loadNote only reads dataFileName, and these constants
         * are neither exposed nor parceled.
         */
        val headerFileName = "header.data"
        val dataFileName = "data.data"
        val thumbnailFileName = "thumbnail.png"
        /**
         * These getters return the same strings as the three constants above.
         */
        val headerFile get() = headerFileName
        val dataFile get() = dataFileName
        val thumbnail get() = thumbnailFileName

        /**
         * Parceled as a typed array through SearchInfo.CREATOR, so a null array is written and
         * read back as null.
         */
        @SerializedName("search_infos")
        @Expose
        var searchInfos: Array<SearchInfo>? = null
        @SerializedName("background")
        @Expose
        var background: Paper? = null
        @SerializedName("old_path")
        @Expose
        var oldPath: String? = null

        @SerializedName("extra")
        @Expose
        var extra: Extra? = null

        @SerializedName("creator")
        @Expose
        var creator:String?=null

        @SerializedName("summary")
        @Expose
        var summary:String?=null

        @SerializedName("ai_note")
        @Expose
        var aiNote:Int=0

        @SerializedName("thumbnail_url")
        @Expose
        var thumbnailUrl: String? = null

        /**
         * Always 1 on construction and not part of the parcel, so a Header rebuilt from a parcel
         * reports 1 again.
         */
        @SerializedName("version")
        @Expose
        val version: Int = 1

        /**
         * Fields are read in exactly the order writeToParcel writes them: type name, createTime,
         * modTime, then the rest. Adding, removing or reordering a field on one side without the
         * other shifts every later read.
         */
        constructor(parcel: Parcel) : this(
            readType(parcel), parcel.readLong(), parcel.readLong(),
        ) {
            uuid = parcel.readString()
            filePath = parcel.readString()
            thumbnailWidth = parcel.readInt()
            thumbnailHeight = parcel.readInt()
            shareFiles = parcel.createStringArray()
            title = parcel.readString()
            categoryId = parcel.readLong()
            categoryName = parcel.readString()
            categoryColor = parcel.readInt()
            searchInfos = parcel.createTypedArray(SearchInfo.CREATOR)
            // Paper and Extra are rebuilt with their own class loaders; a null written by
            // writeParcelable comes back as null.
            background = parcel.readParcelable(Paper::class.java.classLoader)
            oldPath = parcel.readString()

            extra = parcel.readParcelable(Extra::class.java.classLoader)
            creator = parcel.readString()
            summary = parcel.readString()
            aiNote = parcel.readInt()
            thumbnailUrl = parcel.readString()
        }

        /**
         * generate the file name by the file path, return null if it's null
         */
        fun getFileName():String? {
            // For a filePath of "/notes/a.zip" this yields "a.zip"; with no filePath it yields
            // null.
            return filePath?.let { File(it).name }
        }

        /**
         * Maps type to a concrete note class. DRAW and TEXT become MergedNote when
         * support_v6_p1_features is true. AUDIO becomes TextNote when support_v6_p1_note_manager
         * is true. Types with no branch of their own fall back to DrawNote. loadNote must make the
         * same choices so a saved note reloads as the class it was created as.
         */
        fun <T : Note> newNote(): T {
            val note: Note = when (type) {
                NoteType.DRAW -> {
                    val ctx = get<Context>()
                    // The flag is read from resources on every call, so both the result and
                    // loadNote follow the current resource value.
                    if(ctx.resources.getBoolean(R.bool.support_v6_p1_features)){
                        MergedNote().also { it.header = this }
                    }else{
                        DrawNote().also { it.header = this }
                    }
                }
                NoteType.UNLIMITEDCANVAS -> DrawNote().also { it.header = this }
                NoteType.MERGEDNOTE -> MergedNote().also { it.header = this }
                NoteType.TEXT -> {
                    val ctx = get<Context>()
                    if(ctx.resources.getBoolean(R.bool.support_v6_p1_features)){
                        MergedNote().also { it.header = this }
                    }else{
                        TextNote().also { it.header = this }
                    }
                }

                NoteType.JOURNALNOTE -> JournalNote().also { it.header = this }
                NoteType.AUDIO -> {
                    val ctx = get<Context>()
                    if(ctx.resources.getBoolean(R.bool.support_v6_p1_note_manager)){
                        TextNote().also { it.header = this }
                    }else{
                        AudioNote().also { it.header = this }
                    }
                }
                NoteType.CHECKLIST -> ChecklistNote().also { it.header = this }
                else -> DrawNote().also { it.header = this }
            }
            // The cast to T is unchecked; asking for a class that does not match the one chosen
            // here fails only where the caller uses the result.
            @Suppress("UNCHECKED_CAST")
            return note as T
        }

        /** The note read from the note file, or null when that fails. */
        fun parse(): NoteItem? = loadNote<NoteItem>()

        /** A new, empty note of this header's type. */
        fun create(): NoteItem = newNote()

        /**
         * Same as initExtra; an existing extra is left untouched.
         */
        fun installExtraIfNeed() = initExtra()

        /**
         * Creates an empty extra block when none is set.
         */
        fun initExtra() {
            if (extra == null) {
                // Extra(null) starts with an empty JsonObject, so later putPairs calls have an
                // object to write into.
                extra = Extra(null)
            }
        }

        /**
         * The companion is named CREATOR so that the Parcelable machinery finds it as the Header
         * creator.
         */
        companion object CREATOR: Parcelable.Creator<Header> {

            override fun createFromParcel(parcel: Parcel): Header {
                return Header(parcel)
            }

            override fun newArray(size: Int): Array<Header?> {
                return arrayOfNulls(size)
            }

            private fun readType(parcel: Parcel) : NoteType {
                val typeName = parcel.readString()
                // Matching ignores case, so "text" gives TEXT; a null or unknown name falls back
                // to DRAW instead of throwing.
                return NoteType.values().firstOrNull { it.name.equals(typeName, ignoreCase = true) } ?: NoteType.DRAW
            }


        }


        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The enum name is written rather than the ordinal, so readType matches by name and
            // reordering the enum does not change what is read back.
            parcel.writeString(type.name)

            parcel.writeLong(createTime)
            parcel.writeLong(modTime)
            parcel.writeString(uuid)
            parcel.writeString(filePath)
            parcel.writeInt(thumbnailWidth)
            parcel.writeInt(thumbnailHeight)
            // A null shareFiles is written as null, and createStringArray on the reading side
            // returns null for it.
            parcel.writeStringArray(shareFiles)
            parcel.writeString(title)
            parcel.writeLong(categoryId)
            parcel.writeString(categoryName)
            parcel.writeInt(categoryColor)
            parcel.writeTypedArray(searchInfos, flags)
            parcel.writeParcelable(background, flags)
            parcel.writeString(oldPath)
            // writeParcelable calls Extra.writeToParcel, which also rebuilds extra.json from its
            // JsonObject as a side effect.
            parcel.writeParcelable(extra, flags)
            parcel.writeString(creator)
            parcel.writeString(summary)
            parcel.writeInt(aiNote)
            parcel.writeString(thumbnailUrl)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Every branch opens filePath as a ZipFile, reads the dataFileName entry as UTF-8 JSON
         * with the GsonProvider instance, sets the parsed note's header to this Header, and closes
         * the zip through use. Any throwable, such as a null filePath, a missing entry or
         * malformed JSON, is logged and turns into null.
         */
        fun <T : Note?> loadNote(): T? {
            // The chosen class must mirror newNote so a note reloads as the class it was created
            // as (with the note manager flag an AUDIO note is a text note).
            val res = when (type) {
                NoteType.DRAW -> {
                    val ctx = get<Context>()
                    if(ctx.resources.getBoolean(R.bool.support_v6_p1_features)){
                        runCatching {
                                // A missing data entry makes getEntry return null, and
                                // getInputStream then throws inside runCatching, so the branch
                                // ends as null.
                                ZipFile(filePath).use { f ->
                                    val note = GsonProvider.get().fromJson<MergedNote>(
                                        JsonReader(f.getInputStream(f.getEntry(dataFileName)).reader(Charsets.UTF_8)),
                                        TypeToken.get(MergedNote::class.java)
                                    )
                                    // Set after parsing, so the note refers to this very Header
                                    // instance whatever the JSON held.
                                    note.header = this@Header
                                    note
                                }
                            }.onFailure {
                                Log.e(LogTag.tag(), "parseFromFile failed", it)
                            }.getOrNull() as Note?
                    }else{
                        runCatching {
                            ZipFile(filePath).use { f ->
                                val note = GsonProvider.get().fromJson<DrawNote>(
                                    JsonReader(f.getInputStream(f.getEntry(dataFileName)).reader(Charsets.UTF_8)),
                                    TypeToken.get(DrawNote::class.java)
                                )
                                note.header = this@Header
                                note
                            }
                        }.onFailure {
                            Log.e(LogTag.tag(), "parseFromFile failed", it)
                        }.getOrNull() as Note?
                    }
                }
                // UNLIMITEDCANVAS always loads as DrawNote, with no flag check, matching newNote.
                NoteType.UNLIMITEDCANVAS -> {
                        runCatching {
                            ZipFile(filePath).use { f ->
                                val note = GsonProvider.get().fromJson<DrawNote>(
                                    JsonReader(f.getInputStream(f.getEntry(dataFileName)).reader(Charsets.UTF_8)),
                                    TypeToken.get(DrawNote::class.java)
                                )
                                note.header = this@Header
                                note
                            }
                        }.onFailure {
                            Log.e(LogTag.tag(), "parseFromFile failed", it)
                        }.getOrNull() as Note?
                }

                NoteType.MERGEDNOTE ->  runCatching {
                        ZipFile(filePath).use { f ->
                            val note = GsonProvider.get().fromJson<MergedNote>(
                                JsonReader(f.getInputStream(f.getEntry(dataFileName)).reader(Charsets.UTF_8)),
                                TypeToken.get(MergedNote::class.java)
                            )
                            note.header = this@Header
                            note
                        }
                    }.onFailure {
                        Log.e(LogTag.tag(), "parseFromFile failed", it)
                    }.getOrNull() as Note?

                NoteType.TEXT -> {
                    val ctx = get<Context>()
                    if(ctx.resources.getBoolean(R.bool.support_v6_p1_features)){
                        runCatching {
                            ZipFile(filePath).use { f ->
                                val note = GsonProvider.get().fromJson<MergedNote>(
                                    JsonReader(f.getInputStream(f.getEntry(dataFileName)).reader(Charsets.UTF_8)),
                                    TypeToken.get(MergedNote::class.java)
                                )
                                note.header = this@Header
                                note
                            }
                        }.onFailure {
                            Log.e(LogTag.tag(), "parseFromFile failed", it)
                        }.getOrNull() as Note?
                    }else{
                        runCatching {
                            ZipFile(filePath).use { f ->
                                val note = GsonProvider.get().fromJson<TextNote>(
                                    JsonReader(f.getInputStream(f.getEntry(dataFileName)).reader(Charsets.UTF_8)),
                                    TypeToken.get(TextNote::class.java)
                                )
                                note.header = this@Header
                                note
                            }
                        }.onFailure {
                            Log.e(LogTag.tag(), "parseFromFile failed", it)
                        }.getOrNull() as Note?
                    }


                }

                NoteType.JOURNALNOTE ->  runCatching {
                        ZipFile(filePath).use { f ->
                            val note:JournalNote = GsonProvider.get().fromJson<JournalNote>(
                                JsonReader(f.getInputStream(f.getEntry(dataFileName)).reader(Charsets.UTF_8)),
                                TypeToken.get(JournalNote::class.java)
                            )
                            note.header = this@Header
                            note
                        }
                    }.onFailure {
                        Log.e(LogTag.tag(), "parseFromFile failed", it)
                    }.getOrNull() as Note?

                NoteType.AUDIO ->  runCatching {
                        ZipFile(filePath).use { f ->
                            val audioAsText = get<Context>().resources.getBoolean(R.bool.support_v6_p1_note_manager)
                            // The target class is only known at run time, so the raw Class is
                            // passed as a reflective Type and the result is typed as the common
                            // base Note.
                            val note = GsonProvider.get().fromJson<Note>(
                                JsonReader(f.getInputStream(f.getEntry(dataFileName)).reader(Charsets.UTF_8)),
                                (if (audioAsText) TextNote::class.java else AudioNote::class.java) as java.lang.reflect.Type
                            )
                            note.header = this@Header
                            note
                        }
                    }.onFailure {
                        Log.e(LogTag.tag(), "parseFromFile failed", it)
                    }.getOrNull() as Note?

                NoteType.CHECKLIST -> runCatching {
                        ZipFile(filePath).use { f ->
                            val note = GsonProvider.get().fromJson<ChecklistNote>(
                                JsonReader(f.getInputStream(f.getEntry(dataFileName)).reader(Charsets.UTF_8)),
                                TypeToken.get(ChecklistNote::class.java)
                            )
                            note.header = this@Header
                            note
                        }
                    }.onFailure {
                        Log.e(LogTag.tag(), "parseFromFile failed", it)
                    }.getOrNull() as Note?
                else -> runCatching {
                        ZipFile(filePath).use { f ->
                            val note = GsonProvider.get().fromJson<DrawNote>(
                                JsonReader(f.getInputStream(f.getEntry(dataFileName)).reader(Charsets.UTF_8)),
                                TypeToken.get(DrawNote::class.java)
                            )
                            note.header = this@Header
                            note
                        }
                    }.onFailure {
                        Log.e(LogTag.tag(), "parseFromFile failed", it)
                    }.getOrNull() as Note?
            }
            // The cast to T is unchecked; a caller asking for the wrong subclass gets its failure
            // where the note is used.
            @Suppress("UNCHECKED_CAST")
            return res as? T
        }

        override fun toString() : String {
            // Shows the identity hash in hex, title, filePath and uuid, e.g. "{@1a2b3c, Shopping,
            // /notes/a.zip, null}".
            return "{@${Integer.toHexString(hashCode())}, $title, $filePath, $uuid}"
        }
    }

    /**
     * Holds extra data both as the json string and as the parsed jsonObject. Edits change only
     * jsonObject. json is refreshed from it only by writeToParcel or ExtraGsonAdapter.serialize,
     * so json, equals and hashCode can lag behind pending edits.
     */
    class Extra(json: String? = null): Parcelable {
        var json: String? = json
        val jsonObject: JsonObject = if (json.isNullOrEmpty()) {
            JsonObject()
        } else {
            // Parsed once at construction; text that is not a JSON object makes Gson throw, and
            // the literal "null" parses to null and fails the non-null assertion.
            GsonProvider.get().fromJson(json, JsonObject::class.java)!!
        }

        /**
         * Only Number, Char, Boolean and String values are stored; other values are dropped
         * without notice, and a repeated key replaces the earlier value. Example: putPairs("a" to
         * 1, "b" to listOf(2)) stores only "a".
         */
        fun putPairs(vararg args: Pair<String, Any>) {
            args.forEach { arg ->
                val key = arg.first
                val value = arg.second
                when(value) {
                    is Number -> jsonObject.add(key, JsonPrimitive(value))
                    is Char -> jsonObject.add(key, JsonPrimitive(value))
                    is Boolean -> jsonObject.add(key, JsonPrimitive(value))
                    is String -> jsonObject.add(key, JsonPrimitive(value))
                }
            }
        }

        fun getList(key: String): ArrayList<Any>? {
            val elementList = jsonObject.get(key)
            // A missing key or a value that is not an array yields null rather than an empty list.
            if (elementList !is JsonArray) return null

            val list = ArrayList<Any>()
            for (element in elementList) {
                // Only primitive elements are kept; nested objects, arrays and JSON nulls inside
                // the array are skipped.
                if (element is JsonPrimitive) {
                    val primitive = element
                    when {
                        primitive.isString -> list.add(element.asString)
                        primitive.isBoolean -> list.add(element.asBoolean)
                        // Every branch adds the number unchanged, so the list holds whatever
                        // Number subclass Gson produced.
                        primitive.isNumber -> {
                            // Number subclasses outside these six, such as Gson's lazily parsed
                            // number, are added as they are.
                            when(val num = primitive.asNumber){
                                is Long -> list.add(num)
                                is Int -> list.add(num)
                                is Float -> list.add(num)
                                is Short -> list.add(num)
                                is Byte -> list.add(num)
                                is Double -> list.add(num)
                                else -> list.add(num)
                            }
                        }
                    }
                }
            }
            return list
        }

        /**
         * Same as getValue.
         */
        fun getPrimitiveExtra(key: String): Any? = getValue(key)

        /** Stores the numbers as an array under key, replacing what was there. */
        fun addNumberExtras(key: String, values: List<Number>) {
            // Each number becomes an array element in order; an empty list stores an empty array.
            jsonObject.add(key, JsonArray().apply { values.forEach { add(it) } })
        }

        fun getValue(key: String): Any? {
            // A value under key that is an object, array or JSON null is not a JsonPrimitive, so
            // this cast throws instead of returning null.
            val primitive = jsonObject.asMap()[key] as JsonPrimitive?
            if (primitive != null) {
                return when {
                    primitive.isBoolean -> primitive.asBoolean
                    // The number comes back as Gson produced it, not converted to Int or Long.
                    primitive.isNumber -> primitive.asNumber
                    primitive.isString -> primitive.asString
                    // a primitive of any other kind yields Unit
                    else -> Unit
                }
            }
            return null
        }

        /**
         * Only the json string is compared, so two Extras with the same json but different unsaved
         * edits to jsonObject count as equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Extra) return false
            if (json != other.json) return false
            return true
        }

        override fun hashCode(): Int {
            // A null json hashes to 0, in line with equals treating two null strings as equal.
            return json.hashCode()
        }

        override fun toString(): String {
            return "Extra(originalJsonStr=$json)"
        }

        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Rebuilding json here also updates this instance, so after parceling equals and
            // hashCode reflect the current jsonObject; an empty object writes "{}".
            json = jsonObject.toString()
            dest.writeString(json.orEmpty())
        }

        companion object CREATOR : Parcelable.Creator<Extra> {
            override fun createFromParcel(parcel: Parcel): Extra {
                // The string read back is parsed again by the Extra constructor, so an empty
                // string gives an empty JsonObject.
                return Extra(parcel.readString())
            }

            override fun newArray(size: Int): Array<Extra?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Stores an Extra as one JSON string primitive holding its serialized object, not as a nested
     * object. For example {"k":1} is written as the string "{\"k\":1}".
     */
    class ExtraGsonAdapter: JsonSerializer<Extra>, JsonDeserializer<Extra> {
        override fun deserialize(json: JsonElement, type: Type?, context: JsonDeserializationContext?): Extra {
            // The element must be a primitive; an Extra stored as a nested object makes
            // asJsonPrimitive throw.
            return Extra(json.asJsonPrimitive.asString)
        }

        override fun serialize(src: Extra, type: Type?, context: JsonSerializationContext?): JsonElement {
            // Serializing rewrites src.json from its current jsonObject, so the source Extra
            // changes as a side effect.
            src.json = src.jsonObject.toString()
            return JsonPrimitive(src.json.orEmpty())
        }
    }
}
