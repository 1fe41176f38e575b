/*
 * Converts JSON text to and from model objects with Moshi, using its reflection-based Kotlin
 * adapters. Each fromX method returns null for null or blank input. Otherwise it builds a runtime
 * Type for the shape it wants and asks a fresh Moshi instance for an adapter. That shape is a
 * plain class, a List, or a ReqResult, ReqPagingResult or WebsocketResult wrapper around either.
 * Any exception is logged through AppLog and becomes a null result. ParameterizedTypeImpl is
 * shared by these methods because a Class object alone cannot carry generic type arguments, and no
 * state is kept between calls.
 */
package com.welbeno.wckc.utils

import app.util.AppLog
import com.welbeno.base.bean.ReqPagingResult
import com.welbeno.base.bean.ReqResult
import com.welbeno.base.bean.WebsocketResult
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

object JsonParser {
    /**
     * Returns null for null, blank or malformed input, and also when the text is the JSON literal
     * null because of nullSafe, so callers cannot tell these cases apart.
     */
    fun <T> fromJson(json: String?, clazz: Class<T>): T? {
        if (json.isNullOrBlank())
            return null
        return try {
            json?.let {
                // A new Moshi and adapter are built on every call, and nothing is cached between
                // calls.
                val moshi =
                    Moshi.Builder().add(KotlinJsonAdapterFactory())
                        .build()
                val adapter = moshi.adapter(clazz)
                adapter.nullSafe().fromJson(json)
            }
        } catch (e: Exception) {
            AppLog.logThrowable(e)
            null
        }
    }

    fun <T> fromJsonArray(json: String?, clazz: Class<T>): List<T>? {
        if (json.isNullOrBlank())
            return null
        return try {
            json?.let {
                // For clazz = Foo this describes List<Foo>, so a top-level JSON array is decoded
                // into a list of Foo.
                var type = ParameterizedTypeImpl(List::class.java, arrayOf<Type>(clazz))
                val moshi =
                    Moshi.Builder().add(KotlinJsonAdapterFactory())
                        .build()
                val adapter: JsonAdapter<*> = moshi.adapter<List<T>>(type)
                // The adapter is typed with a wildcard, so the result is cast back to List<T>, and
                // the cast itself does not check element types.
                adapter.nullSafe().fromJson(json) as List<T>?
            }
        } catch (e: Exception) {
            AppLog.logThrowable(e)
            null
        }
    }


    /**
     * Parses a response whose top level is a ReqResult wrapper, with clazz filling the wrapper's
     * single type argument.
     */
    fun <T> fromReqJson(json: String?, clazz: Class<T>): ReqResult<T>? {
        if (json.isNullOrBlank()) {
            return null
        }
        return try {
            json?.let {
                val type = ParameterizedTypeImpl(ReqResult::class.java, arrayOf<Type>(clazz))
                val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                val adapter: JsonAdapter<ReqResult<T>> = moshi.adapter(type)
                adapter.nullSafe().fromJson(json)
            }
        } catch (e: Exception) {
            AppLog.logThrowable(e)
            null
        }
    }

    fun <T> fromReqJsonArray(json: String?, clazz: Class<T>): ReqResult<List<T>>? {
        if (json.isNullOrBlank()) {
            return null
        }
        return try {
            json?.let {
                val listType = ParameterizedTypeImpl(List::class.java, arrayOf<Type>(clazz))
                // Nests the list type inside the wrapper, so for clazz = Foo the described type is
                // ReqResult<List<Foo>>.
                val type = ParameterizedTypeImpl(ReqResult::class.java, arrayOf<Type>(listType))

                val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                val adapter: JsonAdapter<ReqResult<List<T>>> = moshi.adapter(type)
                adapter.nullSafe().fromJson(json)
            }
        } catch (e: Exception) {
            AppLog.logThrowable(e)
            null
        }
    }

    fun <T> fromReqPagingJson(json: String?, clazz: Class<T>): ReqPagingResult<T>? {
        if (json.isNullOrBlank()) {
            return null
        }
        return try {
            json?.let {
                // Follows the same pattern as fromReqJson, but the wrapper is ReqPagingResult<T>.
                val type = ParameterizedTypeImpl(ReqPagingResult::class.java, arrayOf<Type>(clazz))

                val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

                val adapter: JsonAdapter<ReqPagingResult<T>> = moshi.adapter(type)
                adapter.nullSafe().fromJson(json)
            }
        } catch (e: Exception) {
            AppLog.logThrowable(e)
            null
        }
    }

    fun <T> fromReqPagingJsonArray(
        json: String?,
        clazz: Class<T>
    ): ReqPagingResult<List<T>>? {
        if (json.isNullOrBlank()) {
            return null
        }
        return try {
            json?.let {
                val listType = ParameterizedTypeImpl(List::class.java, arrayOf<Type>(clazz))
                // For clazz = Foo this describes ReqPagingResult<List<Foo>>.
                val type = ParameterizedTypeImpl(ReqPagingResult::class.java, arrayOf<Type>(listType))
                val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                val adapter: JsonAdapter<ReqPagingResult<List<T>>> = moshi.adapter(type)
                adapter.nullSafe().fromJson(json)
            }
        } catch (e: Exception) {
            AppLog.logThrowable(e)
            null
        }
    }


    /**
     * Unlike the other parsing methods, errors are not caught here, so input that is not a JSON
     * object throws JSONException to the caller.
     */
    @Throws(JSONException::class)
    fun parseJsonToMap(jsonString: String?): Map<String, Any>? {
        val json = JSONObject(jsonString)
        val resultMap: MutableMap<String, Any> = HashMap()
        val keys = json.keys()
        var key: String
        while (keys.hasNext()) {
            key = keys.next()
            // Every value is read through getString, so numbers, booleans and nested objects are
            // stored in their string forms rather than as typed values.
            resultMap[key] = json.getString(key)
        }
        return resultMap
    }

    fun <T> fromWebSocketJson(json: String?, clazz: Class<T>): WebsocketResult<T>? {
        if (json.isNullOrBlank()) {
            return null
        }
        return try {
            json?.let {
                // Describes WebsocketResult<T>, with clazz as its single type argument.
                val type = ParameterizedTypeImpl(WebsocketResult::class.java, arrayOf<Type>(clazz))

                val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                val adapter: JsonAdapter<WebsocketResult<T>> = moshi.adapter(type)
                adapter.nullSafe().fromJson(json)
            }
        } catch (e: Exception) {
            AppLog.logThrowable(e)
            null
        }
    }

    /**
     * A minimal ParameterizedType in which raw is the generic class and args are its type
     * arguments. The owner is null, so each described type is treated as top-level.
     */
    class ParameterizedTypeImpl(
        private val raw: Class<*>,
        private val args: Array<Type>
    ) : ParameterizedType {
        // Describes a generic type such as List<T> so that Moshi can build an adapter for it
        override fun getActualTypeArguments(): Array<Type> {
            return args
        }

        override fun getRawType(): Type {
            return raw
        }

        override fun getOwnerType(): Type? {
            return null
        }
    }

    /**
     * Returns null for a null instance or when serialization throws, because the exception is only
     * logged and str keeps its initial null.
     */
    fun <T> toJson(instance: T?, clazz: Class<T>): String? {
        if (null == instance)
            return null
        var str: String? = null
        try {
            str = instance?.let {
                val moshi =
                    Moshi.Builder().add(KotlinJsonAdapterFactory())
                        .build()
                val adapter = moshi.adapter(clazz)
                return@let adapter.nullSafe().toJson(it)
            }
        } catch (e: Exception) {
            AppLog.logThrowable(e)
        }
        return str
    }

    /**
     * The signature allows null entries in the list, and the List<clazz> type tells Moshi how to
     * write each element.
     */
    fun <T> toJsonArray(instanceList: List<T?>?, clazz: Class<T>): String? {
        if (null == instanceList)
            return null
        var str: String? = null
        try {
            str = instanceList.let {
                val type = ParameterizedTypeImpl(List::class.java, arrayOf<Type>(clazz))
                val moshi =
                    Moshi.Builder().add(KotlinJsonAdapterFactory())
                        .build()
                val adapter: JsonAdapter<List<T?>> = moshi.adapter(type)
                return@let adapter.nullSafe().toJson(it)
            }
        } catch (e: Exception) {
            AppLog.logThrowable(e)
        }
        return str
    }
}
