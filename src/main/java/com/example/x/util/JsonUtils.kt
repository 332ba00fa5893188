package com.example.x.util

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Gson helper: one object, one list, and back to JSON.
 */
object JsonUtils {

    private val gson = Gson()

    fun <T> fromJson(json: String?, cls: Class<T>): T = gson.fromJson(json, cls)

    fun <T> fromJsonList(json: String?, cls: Class<T>): List<T> =
            gson.fromJson(json, TypeToken.getParameterized(List::class.java, cls).type)

    fun <T> toJson(obj: T): String = gson.toJson(obj)
}
