package com.http

import java.security.MessageDigest

object MD5Helper {
    fun md5(text: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(text.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { String.format("%02x", it) }
    }

    /** MD5 of the fields sorted by key as key=value joined by &, followed by &key=appKey. */
    fun getSign(appKey: String?, map: Map<String, String>): String {
        val joined = map.toSortedMap().entries.joinToString("&") { it.key + "=" + it.value }
        return md5("$joined&key=$appKey")
    }
}
