/*
 * Paints a looping diagonal gradient highlight behind any element as a loading placeholder. The
 * modifier stores the element's size after layout and uses it to set the animation's range and the
 * gradient's extent. On the first pass the size is zero, so the sweep has no width until layout
 * reports a size.
 */
package com.belrolin.utils

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.IntSize

fun Modifier.shimmerEffect(
    baseColor: Color = Color(0xFFE2E8F0),
    highlightColor: Color = Color(0xFFF8FAFC),
    durationMillis: Int = 1200

): Modifier = composed {
    // Measured size of the element, updated after layout
    var size by remember { mutableStateOf(IntSize.Zero) }

    val transition = rememberInfiniteTransition(label = "shimmer_transition")
    // The offset sweeps from -2 to +2 widths: at width 100 the band starts at -200 and ends at
    // 200, so it enters off-screen, crosses and leaves before restarting.
    val startOffsetX by transition.animateFloat(
        initialValue = -2 * size.width.toFloat(),
        targetValue = 2 * size.width.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = durationMillis, easing = LinearEasing),
            repeatMode = RepeatMode.Restart
        ),
        label = "shimmer_offset"
    )

    // The end point is one width right and one height down from the start, which slants the band
    // from corner to corner.
    val gradient = Brush.linearGradient(
        colors = listOf(
            baseColor,        // Start base color
            highlightColor, // Highlight
            baseColor        // End base color
        ),
        start = Offset(startOffsetX, 0f),
        end = Offset(startOffsetX + size.width.toFloat(), size.height.toFloat())
    )

    this
        .background(gradient)
        .onGloballyPositioned {
            // Writing the size triggers recomposition, which rebuilds the animation range and the
            // gradient from the measured dimensions.
            size = it.size
        }
}
