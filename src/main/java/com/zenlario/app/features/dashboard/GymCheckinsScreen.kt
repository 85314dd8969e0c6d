/*
 * Fetches today's gym check-ins from the network and shows them as a header with a refresh button,
 * two counters and a list. GymCheckinsScreen keeps its state in remembered Compose state. load()
 * runs the request in a coroutine, parses the JSON body by hand into GymCheckin values, and writes
 * checkins, isLoading and error; recomposition then reads these values back. The stat counters and
 * the list both derive from the same checkins list. StatCard and CheckinRow hold no state of their
 * own and draw with the theme colors passed down from the screen.
 */
package com.zenlario.app.features.dashboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.DoorFront
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Snackbar
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zenlario.app.core.designsystem.theme.OneSpaceColors
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.logging.DebugLogger
import com.zenlario.app.core.network.GymApiService
import com.zenlario.app.core.network.NetworkClient
import com.zenlario.app.core.session.SessionManager

import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONObject

@Composable
fun GymCheckinsScreen(sessionManager: SessionManager) {
    // The theme colors are read once here and passed as parameters to StatCard and CheckinRow.
    val colors = OneSpaceTheme.colors
    // Coroutines launched on this scope are cancelled when the screen leaves composition.
    val scope = rememberCoroutineScope()

    var checkins by remember { mutableStateOf<List<GymCheckin>>(emptyList()) }
    // This starts as true so that the first frame shows the spinner before LaunchedEffect has
    // started the first load.
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var snackbarMessage by remember { mutableStateOf<String?>(null) }

    // remember keeps one service instance across recompositions rather than building a new client
    // on every recomposition.
    val api = remember {
        NetworkClient(sessionManager, DebugLogger())
            .createService(GymApiService::class.java)
    }

    // Each call launches its own coroutine on the screen scope, so the refresh button, the retry
    // button and the initial effect all share this one path.
    fun load() {
        scope.launch {
            isLoading = true
            // Clearing error here means a later successful load drops the error branch instead of
            // showing a stale message.
            error = null
            try {
                val resp = api.getGymCheckins()
                if (resp.isSuccessful) {
                    // A null body falls back to "{}", which has no "checkins" key, so the list
                    // ends up empty and the empty state is shown.
                    val json = JSONObject(resp.body()?.string() ?: "{}")
                    // A missing or non-array "checkins" value also yields an empty array rather
                    // than an exception.
                    val arr = json.optJSONArray("checkins") ?: JSONArray()
                    checkins = (0 until arr.length()).map {
                        val obj = arr.getJSONObject(it)
                        // Only "id" is required: getString throws when it is missing, and the
                        // catch below turns that into an error while checkins keeps its previous
                        // value. Every other field has a default. An exitTime of "--" marks a
                        // member with no exit, and CheckinRow relies on that value.
                        GymCheckin(
                            id = obj.getString("id"),
                            memberName = obj.optString("member_name", "Unknown"),
                            phone = obj.optString("phone", ""),
                            plan = obj.optString("plan", ""),
                            entryTime = obj.optString("entry_time", "--"),
                            exitTime = obj.optString("exit_time", "--"),
                            status = obj.optString("status", "exited")
                        )
                    }
                } else {
                    // On a non-success response checkins is left unchanged, but the error branch
                    // hides the list.
                    error = "Failed to load check-ins"
                }
            } catch (e: Exception) {
                // Parse failures land here as well as network failures, and an exception without a
                // message shows "Network error".
                error = e.message ?: "Network error"
            }
            // This runs after the success, failure and caught-exception paths alike, so the
            // spinner always clears once the request settles.
            isLoading = false
        }
    }

    // The Unit key makes this run once when the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { load() }

    Box(modifier = Modifier.fillMaxSize()) {
        Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {

            // ── Header ────────────────────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Column {
                    Text(
                        "Today's Check-ins",
                        fontSize = 22.sp,
                        fontWeight = FontWeight.Bold,
                        color = colors.onSurface
                    )
                    Text(
                        "Live gym attendance",
                        fontSize = 12.sp,
                        color = colors.onSurfaceVariant
                    )
                }
                IconButton(onClick = { load() }) {
                    Icon(Icons.Rounded.Refresh, "Refresh", tint = colors.primary)
                }
            }

            Spacer(Modifier.height(16.dp))

            // ── Stats ─────────────────────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                // This counts only an exact, case-sensitive "inside" status. For example, the
                // statuses inside, exited and inside give 2 here and 3 for Total Today.
                StatCard(
                    modifier = Modifier.weight(1f),
                    label = "Inside Now",
                    value = checkins.count { it.status == "inside" }.toString(),
                    valueColor = colors.secondary,
                    colors = colors
                )
                StatCard(
                    modifier = Modifier.weight(1f),
                    label = "Total Today",
                    value = checkins.size.toString(),
                    valueColor = colors.onSurface,
                    colors = colors
                )
            }

            Spacer(Modifier.height(16.dp))

            // ── List ──────────────────────────────────────────────────────────
            when {
                // The branch order matters: loading hides both error and data, and an error hides
                // the empty state, so "No check-ins today" appears only after a load succeeded
                // with zero rows.
                isLoading -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    CircularProgressIndicator(color = colors.primary)
                }
                error != null -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // The !! is needed because error is a delegated var that cannot be
                        // smart-cast; the condition on this branch has just checked that it is
                        // non-null.
                        Text(error!!, color = colors.error, fontSize = 14.sp)
                        Spacer(Modifier.height(12.dp))
                        Button(onClick = { load() }) { Text("Retry") }
                    }
                }
                // This is reached only when loading is done and there is no error.
                checkins.isEmpty() -> Box(Modifier.fillMaxSize(), Alignment.Center) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        Icon(Icons.Rounded.DoorFront, null, modifier = Modifier.size(48.dp), tint = colors.onSurfaceVariant)
                        Text("No check-ins today", fontSize = 16.sp, color = colors.onSurface, fontWeight = FontWeight.SemiBold)
                        Text("Members will appear here as they check in", fontSize = 13.sp, color = colors.onSurfaceVariant)
                    }
                }
                else -> LazyColumn(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    // Rows are keyed by position, because no key is passed to items.
                    items(checkins) { checkin -> CheckinRow(checkin = checkin, colors = colors) }
                }
            }
        }

        // The snackbar is drawn over the content only while snackbarMessage is non-null, and OK
        // sets it back to null.
        snackbarMessage?.let { msg ->
            Snackbar(
                modifier = Modifier.align(Alignment.BottomCenter).padding(16.dp),
                action = { TextButton(onClick = { snackbarMessage = null }) { Text("OK") } }
            ) { Text(msg) }
        }
    }
}

/**
 * Draws one labelled number tile; the caller supplies the weight modifier so two tiles split the
 * row evenly.
 */
@Composable
private fun StatCard(
    modifier: Modifier,
    label: String,
    value: String,
    valueColor: Color,
    colors: OneSpaceColors
) {
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = colors.surfaceVariant,
        tonalElevation = 2.dp
    ) {
        Column(modifier = Modifier.padding(14.dp)) {
            Text(label, fontSize = 11.sp, color = colors.onSurfaceVariant, fontWeight = FontWeight.SemiBold)
            // The value is already a string, so callers format the count before passing it in.
            Text(value, fontSize = 26.sp, fontWeight = FontWeight.Black, color = valueColor)
        }
    }
}

@Composable
private fun CheckinRow(checkin: GymCheckin, colors: OneSpaceColors) {
    // This uses the same exact "inside" match as the Inside Now counter, so the dot, the badge and
    // the count always agree.
    val isInside = checkin.status == "inside"
    Surface(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        color = colors.surfaceVariant,
        tonalElevation = 2.dp
    ) {
        Row(
            modifier = Modifier.padding(12.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Status dot
            Box(modifier = Modifier.size(10.dp).padding(end = 0.dp)) {
                // RoundedCornerShape(50) rounds by 50 percent, which turns the 10dp square into a
                // circle.
                Surface(
                    modifier = Modifier.size(10.dp),
                    shape = RoundedCornerShape(50),
                    color = if (isInside) colors.secondary else colors.onSurfaceVariant.copy(alpha = 0.4f)
                ) {}
            }

            Spacer(Modifier.width(10.dp))

            // The weight lets the name column take the remaining width and keeps the times column
            // pinned to the right edge.
            Column(modifier = Modifier.weight(1f)) {
                Text(checkin.memberName, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, color = colors.onSurface)
                // Plan and phone default to empty strings in load(), and empty values are hidden
                // here rather than drawn as blank lines.
                if (checkin.plan.isNotEmpty()) {
                    Text(checkin.plan, fontSize = 12.sp, color = colors.onSurfaceVariant)
                }
                if (checkin.phone.isNotEmpty()) {
                    Text(checkin.phone, fontSize = 11.sp, color = colors.onSurfaceVariant)
                }
            }

            Column(horizontalAlignment = Alignment.End) {
                Text(
                    "In: ${checkin.entryTime}",
                    fontSize = 12.sp,
                    color = colors.onSurfaceVariant
                )
                // "--" is the default set in load() for a missing exit_time, so the Out line
                // appears only when the server sent a value.
                if (checkin.exitTime != "--") {
                    Text(
                        "Out: ${checkin.exitTime}",
                        fontSize = 12.sp,
                        color = colors.onSurfaceVariant
                    )
                }
                Surface(
                    shape = RoundedCornerShape(20.dp),
                    color = if (isInside) colors.secondary.copy(alpha = 0.15f) else colors.outline.copy(alpha = 0.1f)
                ) {
                    // Any status other than "inside", including unknown values, is labelled
                    // "Exited".
                    Text(
                        text = if (isInside) "Inside" else "Exited",
                        fontSize = 11.sp,
                        color = if (isInside) colors.secondary else colors.onSurfaceVariant,
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp)
                    )
                }
            }
        }
    }
}
