package com.cybevia.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.HashMap

object StringUtils {

    /**
     * Turns a parameter object into a request map through its JSON form: each non-null field
     * becomes one entry, numbers and booleans as their text. Null when the object has no JSON
     * object form.
     */
    fun objectToMap01(obj: Any): HashMap<String, String>? {
        val gson = Gson()
        return gson.fromJson(gson.toJson(obj), object : TypeToken<HashMap<String, String>>() {}.type)
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and then 3 to 9.
     */
    fun isValidPhoneNumber(phone: String?): Boolean =
        phone != null && Regex("1[3-9]\\d{9}").matches(phone)

    /**
     * Hides the middle four digits, e.g. 13812345678 gives 138****5678; a shorter text is
     * returned as it is.
     */
    fun changPhoneNumber(phone: String): String =
        if (phone.length < 11) phone else phone.replaceRange(3, 7, "****")
}
