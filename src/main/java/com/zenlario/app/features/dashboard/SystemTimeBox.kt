/*
 * Shows the device's local time as HH:mm. A coroutine tied to the composable's lifetime updates it
 * at each minute boundary.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.Box
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import kotlinx.coroutines.delay
import java.time.LocalTime
import java.time.format.DateTimeFormatter

/** Clock in the owner dashboard's top bar: the device time as HH:mm, read again every minute. */
@Composable
internal fun SystemTimeBox(modifier: Modifier = Modifier) {
    // The first value is read right away, so the first frame already shows the correct time.
    var now by remember { mutableStateOf(LocalTime.now()) }
    // Keyed on Unit, the loop starts once and is cancelled when the clock leaves composition.
    LaunchedEffect(Unit) {
        while (true) {
            val t = LocalTime.now()
            // Sleeps until the next whole minute. At 10:15:42.300 the delay is 60000 − 42000 − 300
            // = 17700 ms, so the display changes close to the exact minute rather than drifting.
            delay(60_000L - t.second * 1_000L - t.nano / 1_000_000)
            now = LocalTime.now()
        }
    }
    Box(modifier = modifier) {
        Text(
            text = now.format(DateTimeFormatter.ofPattern("HH:mm")),
            color = OneSpaceTheme.colors.onSurfaceVariant,
            fontSize = 13.sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}
