package com.belrolin.utils

import android.content.Context
import android.net.Uri
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

/** A text field of a multipart request. */
fun String.textPart() = toRequestBody("text/plain".toMediaType())

/** The picked file at [uri] as the multipart file part [name]. */
fun filePart(context: Context, name: String, uri: Uri, fileName: String = uri.lastPathSegment ?: name, type: MediaType? = "image/*".toMediaType()) =
    MultipartBody.Part.createFormData(name, fileName, context.contentResolver.openInputStream(uri)!!.use { it.readBytes() }.toRequestBody(type))
