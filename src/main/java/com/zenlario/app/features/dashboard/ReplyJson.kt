package com.zenlario.app.features.dashboard

import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Response

/**
 * The reply's JSON: a success's body, or a refusal's error body, where the server puts its message. A missing body
 * reads as an empty object; a body that isn't JSON throws.
 */
internal fun Response<ResponseBody>.replyJson(): JSONObject =
    JSONObject((if (isSuccessful) body() else errorBody())?.string() ?: "{}")
