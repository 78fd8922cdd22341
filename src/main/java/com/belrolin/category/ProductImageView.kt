/*
 * Renders a rounded product thumbnail from one of three sources: an inline base64 data URI decoded
 * on the spot, a remote http or https address loaded through Coil, or anything else. A source that
 * cannot be decoded or loaded, and any other string, falls back to a colored box showing the
 * name's first letter.
 */
package com.belrolin.category

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.SubcomposeAsyncImage
import coil.request.CachePolicy
import coil.request.ImageRequest

/**
 * The size sets both width and height, and one clipped modifier is shared by the image, the
 * loading placeholder and the fallback, so all three fill the same bounds.
 */
@Composable
fun ProductImageView(
    imageUrl: String,
    productName: String,
    size: Dp = 56.dp,
    cornerRadius: Dp = 12.dp,
    fallbackColor: Color = Color(0xFF1976D2)
) {
    val modifier = Modifier.size(size).clip(RoundedCornerShape(cornerRadius))
    if (imageUrl.startsWith("data:image")) {
        // Keyed on imageUrl, the decode runs again only when the string changes, not on every
        // recomposition; runCatching turns malformed base64 into null, and so does a null bitmap
        // from undecodable bytes.
        val decoded = remember(imageUrl) {
            runCatching {
                val bytes = Base64.decode(imageUrl.substringAfter("base64,"), Base64.DEFAULT)
                BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
            }.getOrNull()
        }
        if (decoded != null) Image(decoded.asImageBitmap(), productName, modifier, contentScale = ContentScale.Crop)
        else FallbackBox(productName, modifier, fallbackColor)
    } else if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
        val context = LocalContext.current
        // The spinner is sized at 40% of the thumbnail, so the default 56dp gives a 22.4dp
        // indicator on a light grey placeholder.
        SubcomposeAsyncImage(
            model = ImageRequest.Builder(context)
                .data(imageUrl).crossfade(true)
                .diskCachePolicy(CachePolicy.DISABLED)
                .allowHardware(false)
                .build(),
            contentDescription = productName, modifier = modifier, contentScale = ContentScale.Crop,
            loading = { Box(modifier.background(Color(0xFFE0E0E0)), Alignment.Center) { CircularProgressIndicator(modifier = Modifier.size(size * 0.4f), color = fallbackColor, strokeWidth = 2.dp) } },
            error = { FallbackBox(productName, modifier, fallbackColor) }
        )
    } else FallbackBox(productName, modifier, fallbackColor)
}

@Composable
private fun FallbackBox(name: String, modifier: Modifier, color: Color) {
    Box(modifier.background(color), Alignment.Center) {
        // An empty name shows "?", while "apple" shows "A".
        Text(name.firstOrNull()?.uppercaseChar()?.toString() ?: "?", color = Color.White, style = MaterialTheme.typography.titleLarge)
    }
}
