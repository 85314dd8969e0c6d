/*
 * Builds the settings screen in Compose: on first showing it asks the view model to load settings,
 * copies the loaded values into local editable text holders, and draws cards for workspace rules,
 * the gate QR, location, password and the shift list. The screen owns every piece of form state as
 * remembered MutableState objects and hands the holders themselves to child builders, location
 * callbacks and bottom sheets, so they all read and write the same values. The shift form holders
 * are shared by the Add Shift button, each shift card and the shift sheet, and the delete holders
 * by the shift cards and the delete sheet. Location capture first makes sure a location permission
 * is held, then tries the fused provider's current fix and falls back to one update from the
 * platform LocationManager. The gate QR image is loaded off the main thread for display, for
 * saving into the shared image collection and for printing, and each failure ends in a toast.
 */
package com.zenlario.app.features.settings

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.google.android.gms.location.LocationServices
import com.google.android.gms.tasks.CancellationTokenSource
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.zenlario.app.core.designsystem.components.OneSpaceBottomSheet
import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceCard
import com.zenlario.app.core.designsystem.components.OneSpaceTopBar
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.network.ShiftDto
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.settings.presentation.SettingsIntent
import com.zenlario.app.features.settings.presentation.SettingsViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.ui.semantics.Role
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.RadioButton
import androidx.compose.runtime.rememberCoroutineScope
import com.zenlario.app.core.database.SettingsLocalEntity
import com.zenlario.app.core.designsystem.components.OneSpaceButtonState
import com.zenlario.app.core.network.DeleteShiftInfoResponse
import com.zenlario.app.features.settings.presentation.SettingsUiState
import kotlinx.coroutines.delay

/**
 * Keeps the whole form as local remembered holders rather than in the view model, and passes the
 * MutableState objects (not their current values) down, so text typed in a card, a GPS fix written
 * by a location callback or a shift picked in a sheet all land in the one holder that the rest of
 * the screen reads. showTopBar set to false drops the top bar so the screen can sit inside another
 * scaffold.
 */
@Composable
fun SettingsScreen(
    viewModel: SettingsViewModel,
    sessionManager: SessionManager,
    modifier: Modifier = Modifier,
    onBackClick: () -> Unit = {},
    onLogoutClick: () -> Unit = {},
    showTopBar: Boolean = true
) {
    // collectAsState recomposes the screen on every new state from the view model; settings stays
    // null until loading completes, and each use below checks for that.
    val state by viewModel.state.collectAsState()
    val settings = state.settings
    // One Gson instance kept across recompositions; it is used only to parse the shift list.
    val gson = remember { Gson() }

    // Keyed on Unit, so LoadSettings is sent once when the screen enters composition and not again
    // on recomposition; it is sent again only if the screen leaves composition and comes back.
    LaunchedEffect(Unit) {
        viewModel.onIntent(SettingsIntent.LoadSettings)
    }

    // Number fields hold text so partly typed values can be kept; they start empty and the
    // settings effect below fills them, and the renewal mode shows "ask" until settings arrive.
    val monthlyFee = remember { mutableStateOf("") }
    val latitude = remember { mutableStateOf("") }
    val longitude = remember { mutableStateOf("") }
    val allowedRadius = remember { mutableStateOf("") }
    val totalSeats = remember { mutableStateOf("") }
    val gracePeriod = remember { mutableStateOf("") }
    val studentRenewalMode = remember { mutableStateOf("ask") }
    // Toggles start on and are overwritten by the stored flags once settings load.
    var enableFeeReminders by remember { mutableStateOf(true) }
    var enableSeatReleaseAlerts by remember { mutableStateOf(true) }
    var enableAdmissionExpiryAlerts by remember { mutableStateOf(true) }

    // Password fields are never filled from settings; they hold only what the user types and go
    // only to PasswordFieldsContent.
    val currentPassword = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val confirmPassword = remember { mutableStateOf("") }

    // Shift form holders are shared by the Add Shift button, every shift card and the shift sheet,
    // so whichever of them last writes these values decides what the sheet shows when it opens;
    // editingShift starts as null.
    val showShiftDialog = remember { mutableStateOf(false) }
    val editingShift = remember { mutableStateOf<ShiftDto?>(null) }
    val shiftName = remember { mutableStateOf("") }
    val shiftStartTime = remember { mutableStateOf("") }
    val shiftEndTime = remember { mutableStateOf("") }
    val shiftCapacity = remember { mutableStateOf("") }
    val shiftFee = remember { mutableStateOf("") }

    // Delete flow holders: Confirm Delete reads deletingShiftId with !!, so it has to be set
    // before the delete sheet opens; deleteAction starts as "reassign", which keeps Confirm
    // disabled until a target shift is picked.
    val showDeleteDialog = remember { mutableStateOf(false) }
    val deletingShiftId = remember { mutableStateOf<String?>(null) }
    val deleteAction = remember { mutableStateOf("reassign") }
    val selectedTargetShiftId = remember { mutableStateOf<String?>(null) }

    val context = LocalContext.current
    // Remembered so one fused client is kept for the life of this screen instead of one per
    // recomposition.
    val fusedLocationClient = remember { LocationServices.getFusedLocationProviderClient(context) }

    // Callback for the permission dialog: the map pairs each requested permission with its grant
    // result.
    val permissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        val fineLocationGranted = permissions[android.Manifest.permission.ACCESS_FINE_LOCATION] == true
        // A permission absent from the map reads as not granted, because null == true is false.
        val coarseLocationGranted = permissions[android.Manifest.permission.ACCESS_COARSE_LOCATION] == true

        // Either precise or approximate access is enough to capture; with both refused only a
        // toast is shown and the coordinate fields stay as they were.
        if (fineLocationGranted || coarseLocationGranted) {
            captureLocationDirectly(context, fusedLocationClient, latitude, longitude)
        } else {
            android.widget.Toast.makeText(context, "Location permission required to fetch GPS coordinates", android.widget.Toast.LENGTH_SHORT).show()
        }
    }

    // Parsed again only when the raw shiftsJson text changes, not on each recomposition; a null
    // JSON string, the JSON literal null (for which fromJson returns null) or a parse failure each
    // give an empty list, which shows the empty-schedule card.
    val shifts = remember(settings?.shiftsJson) {
        val json = settings?.shiftsJson
        if (json != null) {
            try {
                gson.fromJson<List<ShiftDto>>(json, object : TypeToken<List<ShiftDto>>() {}.type) ?: emptyList()
            } catch (_: Exception) {
                emptyList()
            }
        } else {
            emptyList()
        }
    }

    // Keyed on the settings object, so each new settings value from the view model overwrites
    // whatever the user had typed in these fields; a null settings value leaves them untouched.
    LaunchedEffect(settings) {
        settings?.let {
            // A whole fee shows without decimals; 1499.99 keeps its fraction, so saving this
            // field unchanged stores the same value.
            monthlyFee.value = if (it.monthlyFee % 1.0 == 0.0) it.monthlyFee.toInt().toString() else it.monthlyFee.toString()
            // A missing coordinate becomes empty text rather than "null"; a stored latitude of
            // 12.5 shows as "12.5".
            latitude.value = it.latitude?.toString().orEmpty()
            longitude.value = it.longitude?.toString().orEmpty()
            allowedRadius.value = it.allowedRadius.toString()
            totalSeats.value = it.totalSeats.toString()
            gracePeriod.value = it.gracePeriod.toString()
            studentRenewalMode.value = it.studentRenewalMode
            enableFeeReminders = it.enableFeeReminders
            enableSeatReleaseAlerts = it.enableSeatReleaseAlerts
            enableAdmissionExpiryAlerts = it.enableAdmissionExpiryAlerts
        }
    }

    // The Scaffold is transparent and has zero content insets, so the gradient Box paints the
    // whole background and padding carries only the space the Scaffold reserves for its own bars.
    Scaffold(
        modifier = modifier,
        topBar = {
            if (showTopBar) {
                OneSpaceTopBar(
                    title = "Settings & Rules",
                    navigationIcon = OneSpaceIcons.back,
                    onNavigationClick = onBackClick
                )
            }
        },
        containerColor = Color.Transparent,
        contentWindowInsets = WindowInsets(0, 0, 0, 0)
    ) { padding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    brush = Brush.verticalGradient(
                        colors = listOf(
                            OneSpaceTheme.colors.backgroundGradientStart,
                            OneSpaceTheme.colors.backgroundGradientEnd
                        )
                    )
                )
                .padding(padding),
            contentAlignment = Alignment.TopStart
        ) {
            // One scrolling column holds every card; the two sheets and the message banner sit
            // outside it in the Box, so the banner stays pinned to the bottom while the column
            // scrolls.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(SpacingTokens.medium),
                verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium),
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = "Workspace Configuration",
                    style = MaterialTheme.typography.titleMedium,
                    fontWeight = FontWeight.Bold,
                    color = MaterialTheme.colorScheme.onBackground
                )

                // Arguments are positional pairs of a current value and its change handler; each
                // handler is built around the state holder so it can write back, while renewal
                // mode uses an inline lambda that sets its holder directly.
                OneSpaceCard {
                    SettingsCardContent(
                        monthlyFee.value, MonthlyFeeChangeHandler(monthlyFee),
                        totalSeats.value, TotalSeatsChangeHandler(totalSeats),
                        gracePeriod.value, GracePeriodChangeHandler(gracePeriod),
                        studentRenewalMode.value, { studentRenewalMode.value = it },
                        uiState = state,
                        viewModel = viewModel
                    )
                }

                // Access Control, shown only when a gate QR token exists
                if (settings?.gateQrToken != null) {
                    Text(
                        text = "Access Control",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onBackground
                    )

                    // The check above proves settings is non-null here, which the non-null
                    // settings parameter of accessControlContent requires.
                    OneSpaceCard {
                        accessControlContent(
                            sessionManager = sessionManager,
                            settings = settings
                        )
                    }
                }

                OneSpaceCard {
                    Box {
                        // LocationCardContent gets the launcher, the fused client and the
                        // coordinate holders that the location callbacks write, so a captured fix
                        // appears in its fields; the value it returns is invoked with this Box's
                        // scope as receiver.
                        LocationCardContent(
                            context = context,
                            locationPermissionLauncher = permissionLauncher,
                            fusedLocationClient = fusedLocationClient,
                            latitude = latitude,
                            longitude = longitude,
                            allowedRadius = allowedRadius,
                            viewModel = viewModel
                        ).invoke(this)
                    }
                }

                OneSpaceCard {
                    Box {
                        // Built the same way as the location card: the returned value is invoked
                        // with this Box's scope.
                        PasswordFieldsContent(
                            currentPassword = currentPassword,
                            newPassword = newPassword,
                            confirmPassword = confirmPassword,
                            viewModel = viewModel
                        ).invoke(this)
                    }
                }

                // Shift Master Schedule Header
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(
                        text = "Shift Master Schedule",
                        style = MaterialTheme.typography.titleMedium,
                        fontWeight = FontWeight.Bold,
                        color = MaterialTheme.colorScheme.onBackground
                    )
                    // ResetShiftFormAction receives every shift form holder plus showShiftDialog,
                    // the flag whose true value brings up the shift sheet below.
                    OneSpaceButton(
                        text = "+ Add Shift",
                        onClick = ResetShiftFormAction(
                            editingShift = editingShift,
                            shiftName = shiftName,
                            shiftStartTime = shiftStartTime,
                            shiftEndTime = shiftEndTime,
                            shiftCapacity = shiftCapacity,
                            shiftFee = shiftFee,
                            showShiftDialog = showShiftDialog
                        ),
                        isSmall = true
                    )
                }

                // An empty list covers both a missing and an unparseable shift JSON.
                if (shifts.isEmpty()) {
                    OneSpaceCard {
                        Text(
                            text = "No shift schedule slots established. Create a shift block to get started.",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                    }
                } else {
                    // Each card is given all shift form and delete flow holders, so editing or
                    // deleting from any card goes through the same state the two sheets read.
                    shifts.forEach { shift ->
                        OneSpaceCard {
                            Box {
                                ShiftCardContent(
                                    shift = shift,
                                    viewModel = viewModel,
                                    editingShift = editingShift,
                                    shiftName = shiftName,
                                    shiftStartTime = shiftStartTime,
                                    shiftEndTime = shiftEndTime,
                                    shiftCapacity = shiftCapacity,
                                    shiftFee = shiftFee,
                                    showShiftDialog = showShiftDialog,
                                    deletingShiftId = deletingShiftId,
                                    selectedTargetShiftId = selectedTargetShiftId,
                                    deleteAction = deleteAction,
                                    showDeleteDialog = showDeleteDialog
                                )
                            }
                        }
                    }
                }
            }

            // Shift Input Modal Bottom Sheet
            if (showShiftDialog.value) {
                // Shown while showShiftDialog is true; swiping it away only clears the flag and
                // leaves the form text in its holders.
                OneSpaceBottomSheet(
                    onDismiss = { showShiftDialog.value = false }
                ) {
                    // As with the cards, the returned value is invoked with the sheet's content
                    // scope as receiver.
                    ShiftSheetContent(
                        editingShift = editingShift,
                        shiftName = shiftName,
                        shiftStartTime = shiftStartTime,
                        shiftEndTime = shiftEndTime,
                        shiftCapacity = shiftCapacity,
                        shiftFee = shiftFee,
                        showShiftDialog = showShiftDialog,
                        viewModel = viewModel
                    ).invoke(this)
                }
            }

            // Shift Deletion Modal Bottom Sheet
            if (showDeleteDialog.value) {
                // Read again on each recomposition, so the open sheet moves from the spinner to
                // the shift details as the view model's state changes.
                val deleteInfo = state.deleteInfoResponse
                // Dismissal goes through ClearDeleteInfoAction rather than only clearing the flag,
                // unlike the shift sheet.
                OneSpaceBottomSheet(
                    onDismiss = ClearDeleteInfoAction(viewModel, showDeleteDialog)
                ) {
                    deleteShiftContent(
                        deleteInfo = deleteInfo,
                        state = state,
                        deleteAction = deleteAction,
                        selectedTargetShiftId = selectedTargetShiftId,
                        viewModel = viewModel,
                        showDeleteDialog = showDeleteDialog,
                        deletingShiftId = deletingShiftId
                    )
                }
            }

            // Success and Error Notification Banner
            AnimatedVisibility(
                visible = state.successMessage != null || state.errorMessage != null,
                enter = slideInVertically(initialOffsetY = { it }) + fadeIn(),
                exit = slideOutVertically(targetOffsetY = { it }) + fadeOut(),
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(start = 16.dp, end = 16.dp, bottom = 80.dp)
            ) {
                // The banner is visible while either message is set; messageBannerContent itself
                // picks which message and colour to show.
                messageBannerContent(
                    state = state,
                    viewModel = viewModel
                )
            }
        }
    }
}

/**
 * Needs a location permission to be held already; both shown callers reach it only after a
 * permission check or a grant. Each outcome, success, fallback or error, is shown as a toast, and
 * a fix is written into the two holders as decimal text, so the location fields update through
 * normal recomposition.
 */
private fun captureLocationDirectly(
    context: Context,
    fusedLocationClient: com.google.android.gms.location.FusedLocationProviderClient,
    latitude: MutableState<String>,
    longitude: MutableState<String>
) {
    android.widget.Toast.makeText(context, "Acquiring live GPS location...", android.widget.Toast.LENGTH_SHORT).show()
    // getCurrentLocation throws SecurityException when no location permission is held, which the
    // outer catch turns into a toast.
    try {
        // High accuracy asks for the most precise fix the device can give; a new token source is
        // made for each request.
        val locationTask = fusedLocationClient.getCurrentLocation(
            com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY,
            CancellationTokenSource().token
        )
        // A successful task can still deliver a null location when no fix is available; only that
        // case runs the LocationManager fallback.
        locationTask.addOnSuccessListener { location ->
            if (location != null) {
                latitude.value = location.latitude.toString()
                longitude.value = location.longitude.toString()
                android.widget.Toast.makeText(context, "✅ Live GPS captured successfully!", android.widget.Toast.LENGTH_SHORT).show()
            } else {
                // Fall back to a single update from LocationManager
                val lm = context.getSystemService(android.content.Context.LOCATION_SERVICE) as? LocationManager
                // The as? cast gives null when the service is not a LocationManager, which leads
                // to the turn-on-GPS toast.
                if (lm != null) {
                    @Suppress("MissingPermission")
                    val listener = object : LocationListener {
                        // The listener unregisters itself after the first fix it receives.
                        override fun onLocationChanged(loc: Location) {
                            latitude.value = loc.latitude.toString()
                            longitude.value = loc.longitude.toString()
                            android.widget.Toast.makeText(context, "✅ Live GPS acquired!", android.widget.Toast.LENGTH_SHORT).show()
                            lm.removeUpdates(this)
                        }
                        // Empty overrides are needed because these methods are abstract on older
                        // Android versions.
                        override fun onStatusChanged(provider: String?, status: Int, extras: android.os.Bundle?) {}
                        override fun onProviderEnabled(provider: String) {}
                        override fun onProviderDisabled(provider: String) {}
                    }
                    // GPS is used when it is enabled; otherwise the network provider is asked.
                    val provider = if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
                    try {
                        // A null Looper makes the update arrive on the calling thread's looper;
                        // this code runs inside a Task success listener, which by default is
                        // called on the main thread.
                        lm.requestSingleUpdate(provider, listener, null)
                    } catch (se: SecurityException) {
                        android.widget.Toast.makeText(context, "Location permission missing", android.widget.Toast.LENGTH_SHORT).show()
                    }
                } else {
                    android.widget.Toast.makeText(context, "Please turn ON device GPS and try again", android.widget.Toast.LENGTH_SHORT).show()
                }
            }
        }.addOnFailureListener { e ->
            android.widget.Toast.makeText(context, "GPS lookup error: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
        }
    } catch (se: SecurityException) {
        android.widget.Toast.makeText(context, "Location permission missing", android.widget.Toast.LENGTH_SHORT).show()
    } catch (e: Exception) {
        android.widget.Toast.makeText(context, "Error fetching live GPS: ${e.message}", android.widget.Toast.LENGTH_SHORT).show()
    }
}

/**
 * Either permission already granted is enough to capture straight away; with neither granted it
 * asks for both at once and the launcher's callback in SettingsScreen continues to
 * captureLocationDirectly after a grant.
 */
internal fun fetchDeviceLocation(
    context: Context,
    permissionLauncher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>,
    fusedLocationClient: com.google.android.gms.location.FusedLocationProviderClient,
    latitude: MutableState<String>,
    longitude: MutableState<String>
) {
    val hasFine = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    val hasCoarse = ContextCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    if (!hasFine && !hasCoarse) {
        permissionLauncher.launch(
            arrayOf(
                android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION
            )
        )
    } else {
        captureLocationDirectly(context, fusedLocationClient, latitude, longitude)
    }
}

/**
 * Shows a spinner, the decoded image or an error line for one URL. All three state holders are
 * remembered per url, so a new url starts again from loading with no bitmap; the effect keyed on
 * the same url then loads it.
 */
@Composable
internal fun NetworkImageLoader(
    url: String,
    modifier: Modifier = Modifier,
    contentDescription: String = "Gate QR Code"
) {
    var bitmap by remember(url) { mutableStateOf<Bitmap?>(null) }
    var isLoading by remember(url) { mutableStateOf(true) }
    var isError by remember(url) { mutableStateOf(false) }

    LaunchedEffect(url) {
        isLoading = true
        isError = false
        try {
            // The download and decode run on the IO dispatcher and the result is assigned back on
            // the effect's own dispatcher.
            bitmap = withContext(Dispatchers.IO) {
                loadBitmap(url)
            }
            // loadBitmap can return null without throwing; that leaves isError false but bitmap
            // null, and the last branch below still shows the error text.
            isLoading = false
        } catch (e: Exception) {
            // Any exception during the load is logged and shown as the error text instead of
            // crashing the screen.
            e.printStackTrace()
            isError = true
            isLoading = false
        }
    }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.Center
    ) {
        if (isLoading) {
            CircularProgressIndicator(
                color = MaterialTheme.colorScheme.primary
            )
        } else if (!isError && bitmap != null) {
            // The !! is needed because a delegated var cannot be smart-cast, even though the
            // branch has just checked it for null.
            androidx.compose.foundation.Image(
                bitmap = bitmap!!.asImageBitmap(),
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize()
            )
        } else {
            Text(
                text = "Failed to load QR code",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}

/**
 * Loads the QR bitmap off the main thread, inserts an image row into MediaStore, writes the PNG
 * through saveGateQrImage and then publishes the row on Android 10 and later. Every failure, a
 * null bitmap, a null row URI or an exception from any step, goes to the one catch and its failure
 * toast.
 */
internal fun downloadAndSaveGateQrImage(
    context: Context,
    workspaceName: String,
    qrUrl: String,
    scope: CoroutineScope
) {
    scope.launch {
        try {
            val bitmap = withContext(Dispatchers.IO) {
                loadBitmap(qrUrl)
            }
            if (bitmap != null) {
                // Only spaces are replaced; a workspace named "City Library" gives
                // "Gate_QR_City_Library.png".
                val filename = "Gate_QR_${workspaceName.replace(" ", "_")}.png"
                val contentValues = android.content.ContentValues().apply {
                    put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, filename)
                    put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png")
                    // From Android 10 the file goes into a subfolder of Pictures and is marked
                    // pending so other apps do not see it while it is written; older versions get
                    // neither column.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        put(android.provider.MediaStore.Images.Media.RELATIVE_PATH, android.os.Environment.DIRECTORY_PICTURES + "/OneSpace")
                        put(android.provider.MediaStore.Images.Media.IS_PENDING, 1)
                    }
                }

                val resolver = context.contentResolver
                // insert can return null; the else branch turns that into an exception so the
                // single catch reports it.
                val uri = resolver.insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                if (uri != null) {
                    withContext(Dispatchers.IO) {
                        saveGateQrImage(resolver, uri, bitmap)
                    }

                    // Clearing the values first means the update changes only IS_PENDING, setting
                    // it to 0 so the finished image becomes visible.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                        contentValues.clear()
                        contentValues.put(android.provider.MediaStore.Images.Media.IS_PENDING, 0)
                        resolver.update(uri, contentValues, null, null)
                    }

                    // Toasts are shown on the main thread; the scope's own dispatcher is not
                    // relied on.
                    withContext(Dispatchers.Main) {
                        showQrSavedToast(context)
                    }
                } else {
                    throw Exception("Failed to insert media row")
                }
            } else {
                throw Exception("Failed to decode bitmap")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                showDownloadFailedToast(context, e)
            }
        }
    }
}

/**
 * Loads the bitmap on the IO dispatcher and hands it on the main thread to the printGateQrImage
 * overload that takes a Bitmap; the inner call resolves to that overload by its Bitmap argument,
 * so it does not call this function again. A null bitmap or any exception ends in the print
 * failure toast.
 */
internal fun printGateQrImage(
    context: Context,
    workspaceName: String,
    qrUrl: String,
    scope: CoroutineScope
) {
    scope.launch {
        try {
            val bitmap = withContext(Dispatchers.IO) {
                loadBitmap(qrUrl)
            }
            if (bitmap != null) {
                withContext(Dispatchers.Main) {
                    printGateQrImage(context, workspaceName, bitmap)
                }
            } else {
                throw Exception("Failed to decode bitmap")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                showPrintFailedToast(context, e)
            }
        }
    }
}

/**
 * Body of the delete-shift sheet: the shift and its assigned count, the choice between moving its
 * students to another shift and clearing their shift, and the confirm/cancel buttons. Confirm stays
 * disabled while "reassign" has no target shift.
 */
@Composable
private fun deleteShiftContent(
    deleteInfo: DeleteShiftInfoResponse?,
    state: SettingsUiState,
    deleteAction: MutableState<String>,
    selectedTargetShiftId: MutableState<String?>,
    viewModel: SettingsViewModel,
    showDeleteDialog: MutableState<Boolean>,
    deletingShiftId: MutableState<String?>
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.small)
    ) {
        // While the info request runs only a spinner and the buttons show; when loading has ended
        // but deleteInfo is null, only the buttons show and Confirm is disabled.
        if (state.isLoadingDeleteInfo) {
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primary)
        } else if (deleteInfo != null) {
            Text(
                text = "Delete ${deleteInfo.shift_name}?",
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.Bold,
                color = OneSpaceTheme.colors.onSurface
            )
            Text(
                text = "${deleteInfo.assigned_students_count} assigned",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant
            )
            // The whole row is the tap target through selectable with the radio role; the
            // RadioButton's own onClick is null so it only displays the choice and a tap is not
            // handled twice.
            Row(
                modifier = Modifier.selectable(deleteAction.value == "reassign", onClick = SetDeleteActionToReassign(deleteAction), role = Role.RadioButton),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = deleteAction.value == "reassign", onClick = null)
                Text("Reassign to another shift", color = OneSpaceTheme.colors.onSurface)
            }
            Row(
                modifier = Modifier.selectable(deleteAction.value == "remove", onClick = SetDeleteActionToRemove(deleteAction), role = Role.RadioButton),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(selected = deleteAction.value == "remove", onClick = null)
                Text("Remove students' shift", color = OneSpaceTheme.colors.onSurface)
            }
            // The target picker exists only for reassign; its label looks up the picked id in
            // other_shifts and falls back to the prompt when nothing is picked, the id is absent
            // or the list is null.
            if (deleteAction.value == "reassign") {
                // Remembered inside this branch, so switching to remove and back forgets whether
                // the menu was open.
                val dropdownExpanded = remember { mutableStateOf(false) }
                val target = deleteInfo.other_shifts?.firstOrNull { it.shift_id == selectedTargetShiftId.value }
                Box {
                    OneSpaceButton(
                        text = target?.name ?: "Select target shift",
                        onClick = OpenDropdownAction(dropdownExpanded),
                        modifier = Modifier.fillMaxWidth()
                    )
                    DropdownMenu(expanded = dropdownExpanded.value, onDismissRequest = CloseDropdownAction(dropdownExpanded)) {
                        // orEmpty turns a null list into an empty menu; each item reads like
                        // "Morning (06:00 - 10:00)".
                        deleteInfo.other_shifts.orEmpty().forEach { other ->
                            DropdownMenuItem(
                                text = { Text("${other.name} (${other.start_time} - ${other.end_time})") },
                                onClick = {
                                    selectedTargetShiftId.value = other.shift_id
                                    dropdownExpanded.value = false
                                }
                            )
                        }
                    }
                }
            }
        }
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small)
        ) {
            // Cancel does the same as dismissing the sheet.
            OneSpaceButton(
                text = "Cancel",
                onClick = ClearDeleteInfoAction(viewModel, showDeleteDialog),
                modifier = Modifier.weight(1f)
            )
            // Read during composition, so the click lambda below uses the choice shown when the
            // button was last drawn.
            val isReassign = deleteAction.value == "reassign"
            // The target id is sent only for reassign, so a target left over from an earlier
            // reassign choice is dropped when remove is chosen; after sending, the sheet is closed
            // by clearing its flag.
            OneSpaceButton(
                text = "Confirm Delete",
                onClick = {
                    viewModel.onIntent(
                        SettingsIntent.DeleteShift(
                            deletingShiftId.value!!,
                            deleteAction.value,
                            if (isReassign) selectedTargetShiftId.value else null
                        )
                    )
                    showDeleteDialog.value = false
                },
                modifier = Modifier.weight(1f),
                state = if (deleteInfo == null || (isReassign && selectedTargetShiftId.value == null)) OneSpaceButtonState.Disabled else OneSpaceButtonState.Normal
            )
        }
    }
}

/**
 * The gate entry QR of the workspace with download, print and share. The scan link sits on the
 * site root (derived from the server URL the way the seat QR link is); the image is the server's
 * PNG of that link for the workspace's gate token.
 */
@Composable
private fun accessControlContent(
    sessionManager: SessionManager,
    settings: SettingsLocalEntity
) {
    val context = LocalContext.current
    // Download and print run in this scope, which is cancelled when the card leaves composition.
    val scope = rememberCoroutineScope()
    // With a base URL of X/api/v1/ the site root is X, the scan link is X/gate-scan?token=T and
    // the image URL is X/api/v1/settings/gate-qr/T; the image URL is appended to the base with no
    // slash added, so the base must end with "/".
    val baseUrl = sessionManager.getBaseUrl()
    val siteRoot = if (baseUrl.contains("/api/v1/")) baseUrl.substringBefore("/api/v1/")
        else if (baseUrl.contains("/api/")) baseUrl.substringBefore("/api/")
        else baseUrl
    val scanUrl = "$siteRoot/gate-scan?token=${settings.gateQrToken}"
    val qrImageUrl = "${baseUrl}settings/gate-qr/${settings.gateQrToken}"

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "Gate Entry QR",
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.primary
        )
        // The loader is keyed on qrImageUrl, so a changed token loads a new image.
        NetworkImageLoader(qrImageUrl, Modifier.size(200.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(SpacingTokens.small)
        ) {
            // Download and Print fetch the image again from qrImageUrl rather than reusing the
            // bitmap already shown above.
            OneSpaceButton(text = "Download", onClick = DownloadGateQrAction(context, settings, qrImageUrl, scope), modifier = Modifier.weight(1f))
            OneSpaceButton(text = "Print", onClick = PrintGateQrAction(context, settings, qrImageUrl, scope), modifier = Modifier.weight(1f))
            // Share uses the scan link, not the image URL.
            OneSpaceButton(text = "Share", onClick = ShareGateScanLinkAction(context, scanUrl), modifier = Modifier.weight(1f))
        }
    }
}

/**
 * The success or error message in its colour, cleared by the close icon or after three seconds.
 */
@Composable
private fun messageBannerContent(
    state: SettingsUiState,
    viewModel: SettingsViewModel
) {
    // The success message wins when both are set; with neither set the function returns and draws
    // nothing.
    val message = state.successMessage ?: state.errorMessage ?: return
    val isSuccess = state.successMessage != null
    // Keyed on the message text, so a different message restarts the three-second timer; when it
    // runs out both messages are cleared.
    LaunchedEffect(message) {
        delay(3000)
        viewModel.onIntent(SettingsIntent.ClearMessages)
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                if (isSuccess) OneSpaceTheme.colors.successContainer else OneSpaceTheme.colors.errorContainer,
                RoundedCornerShape(12.dp)
            )
            .padding(start = SpacingTokens.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val color = if (isSuccess) OneSpaceTheme.colors.onSuccessContainer else OneSpaceTheme.colors.onErrorContainer
        Text(text = message, color = color, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.weight(1f))
        // The close button sends the same ClearMessages intent as the timer, so either path hides
        // the banner.
        IconButton(onClick = { viewModel.onIntent(SettingsIntent.ClearMessages) }) {
            Icon(Icons.Filled.Close, contentDescription = "Dismiss", tint = color)
        }
    }
}
