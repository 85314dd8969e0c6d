/*
 * Builds the sign-in screen in Compose: a brand header, an email and password form, a Google
 * sign-in button and footer links, all in a card over a radial gradient. Text edits and taps
 * become LoginIntent values sent to LoginViewModel, and the screen redraws from the state flow it
 * collects. A Success state carrying true makes the screen reset the view model and then call
 * onLoginSuccess. Google sign-in runs through an activity-result launcher; if the result throws,
 * the failure goes to the view model and a browser opens a login page built from the
 * SessionManager base URL. Long-pressing the logo opens a dialog that edits and saves that base
 * URL.
 */
package com.zenlario.app.features.login

import android.content.Intent
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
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
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zenlario.app.R
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceButtonState
import com.zenlario.app.core.designsystem.components.OneSpaceCard
import com.zenlario.app.core.designsystem.components.OneSpaceTextField
import com.zenlario.app.core.designsystem.components.OneSpaceTextFieldState
import com.zenlario.app.core.designsystem.theme.OneSpaceTheme
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.core.session.SessionManager
import com.zenlario.app.features.login.presentation.LoginIntent
import com.zenlario.app.features.login.presentation.LoginViewModel

/**
 * Brand mark: a 48.dp rounded tile holding the logo drawable, then the product name; the caller's
 * modifier applies to the whole row, so LoginScreen's long-press covers both the tile and the
 * text.
 */
@Composable
fun OneSpaceLogo(modifier: Modifier = Modifier) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The tile's tint is primaryContainer at 20% alpha, so the theme colour shows faintly
        // behind the image; clip comes before background so the tint takes the 12.dp rounded
        // corners.
        Box(
            modifier = Modifier
                .size(48.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(MaterialTheme.colorScheme.primaryContainer.copy(alpha = 0.2f)),
            contentAlignment = Alignment.Center
        ) {
            // fillMaxSize makes the image take the full 48.dp tile rather than its own drawable
            // size.
            Image(
                painter = painterResource(id = R.drawable.ic_onespace_logo),
                contentDescription = "OneSpace Logo",
                modifier = Modifier.fillMaxSize()
            )
        }
        Spacer(modifier = Modifier.width(10.dp))
        Text(
            text = "OneSpace",
            color = MaterialTheme.colorScheme.onBackground,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge.copy(
                letterSpacing = 1.sp
            )
        )
    }
}

/**
 * Draws the 'G' mark from primitives rather than an asset: four 90° stroked arcs and one
 * horizontal bar on an 18.dp canvas.
 */
@Composable
fun GoogleLogo(modifier: Modifier = Modifier) {
    // All drawing below scales from the canvas width and height, so a different size keeps the
    // same proportions.
    Canvas(modifier = modifier.size(18.dp)) {
        val w = size.width
        val h = size.height
        // Standard Google 'G' color scheme
        val blue = Color(0xFF4285F4)
        val red = Color(0xFFEA4335)
        val yellow = Color(0xFFFBBC05)
        val green = Color(0xFF34A853)

        // Draw abstract G arc segments
        drawArc(
            color = blue,
            startAngle = -45f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(w * 0.1f, h * 0.1f),
            size = Size(w * 0.8f, h * 0.8f),
            style = Stroke(width = 3.dp.toPx())
        )
        // Every arc shares the same box, inset 10% on each side and 80% wide and high, so the four
        // segments lie on one circle; only the start angle and colour differ.
        drawArc(
            color = yellow,
            startAngle = 135f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(w * 0.1f, h * 0.1f),
            size = Size(w * 0.8f, h * 0.8f),
            style = Stroke(width = 3.dp.toPx())
        )
        // Compose measures angles clockwise from the 3 o'clock direction, so the starts -135, -45,
        // 45 and 135, each sweeping 90, put red on top, blue on the right, green at the bottom and
        // yellow on the left, closing the full 360°.
        drawArc(
            color = red,
            startAngle = -135f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(w * 0.1f, h * 0.1f),
            size = Size(w * 0.8f, h * 0.8f),
            style = Stroke(width = 3.dp.toPx())
        )
        // The stroke width is converted from 3.dp each time, so it stays the same physical
        // thickness at any screen density.
        drawArc(
            color = green,
            startAngle = 45f,
            sweepAngle = 90f,
            useCenter = false,
            topLeft = Offset(w * 0.1f, h * 0.1f),
            size = Size(w * 0.8f, h * 0.8f),
            style = Stroke(width = 3.dp.toPx())
        )
        
        // Horizontal bar inside 'G'
        drawLine(
            color = blue,
            start = Offset(w * 0.55f, h * 0.5f),
            end = Offset(w * 0.9f, h * 0.5f),
            strokeWidth = 3.dp.toPx()
        )
    }
}

/**
 * Stateful login screen. It reads the view model's state, keeps its own dialog state, and reports
 * success, sign-up and forgot-password taps through the three callbacks, which default to doing
 * nothing.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun LoginScreen(
    viewModel: LoginViewModel,
    sessionManager: SessionManager,
    modifier: Modifier = Modifier,
    onLoginSuccess: () -> Unit = {},
    onSignUpClick: () -> Unit = {},
    onForgotPasswordClick: () -> Unit = {}
) {
    // collectAsState recomposes the screen on every new state, so the flags derived below are
    // recomputed from the latest loginState.
    val uiState by viewModel.state.collectAsState()
    val context = androidx.compose.ui.platform.LocalContext.current
    
    // Google Sign-In setup with OneSpace Client ID
    val gso = remember {
        // The options ask Google for an ID token and the email; the ID token is the value passed
        // on to SubmitGoogleLogin.
        com.google.android.gms.auth.api.signin.GoogleSignInOptions.Builder(
            com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN
        ).requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
         .requestEmail()
         .build()
    }
    // Built once and kept across recompositions, so each tap on the Google button launches the
    // sign-in intent from the same client, tied to the context of the first composition.
    val googleSignInClient = remember { com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(context, gso) }
    
    var showServerUrlDialog by remember { mutableStateOf(false) }
    // This is seeded from the session manager and re-read each time the dialog opens.
    // Text edited and then cancelled is not shown again next time.
    var tempServerUrl by remember { mutableStateOf(sessionManager.getBaseUrl()) }

    // The callback runs when the Google sign-in activity returns. Every path ends in exactly one
    // intent: SubmitGoogleLogin, or GoogleLoginFailed.
    val googleLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        try {
            // getResult rethrows a failed sign-in as ApiException, which moves control into the
            // catch block below.
            val account = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(result.data)
                .getResult(com.google.android.gms.common.api.ApiException::class.java)
            
            val idToken = account?.idToken
            // A signed-in account with a null or empty token is reported as a failure but, unlike
            // the catch path, does not open the browser.
            if (!idToken.isNullOrEmpty()) {
                viewModel.onIntent(LoginIntent.SubmitGoogleLogin(idToken))
            } else {
                viewModel.onIntent(LoginIntent.GoogleLoginFailed("Google Sign-In returned an empty ID token."))
            }
        } catch (e: Throwable) {
            // Only an ApiException carries a status code; any other Throwable yields null here and
            // falls to the else branch.
            val apiErrorCode = (e as? com.google.android.gms.common.api.ApiException)?.statusCode
            // The status codes 10, 12500 and 7 each get a fixed message naming the code; any other
            // code, or none, builds a message from the exception text.
            val msg = when (apiErrorCode) {
                10 -> "Google Sign-In Developer Error (10). Opening browser sign-in..."
                12500 -> "Google Sign-In failed (12500). Opening browser sign-in..."
                7 -> "Network/Google Play Services error (7). Opening browser sign-in..."
                else -> {
                    val rawMsg = e.localizedMessage ?: e.message ?: ""
                    // Exception text starting with "10:" or "7:" is replaced by a generic message
                    // with the status code in it. Any other text is shown as is, and blank text
                    // becomes "Google Account Sign-In Failed".
                    if (rawMsg.startsWith("10:") || rawMsg.startsWith("7:")) {
                        "Google Sign-In error ($apiErrorCode). Opening browser sign-in..."
                    } else {
                        rawMsg.ifBlank { "Google Account Sign-In Failed" }
                    }
                }
            }
            // The failure is reported before the browser opens, so the view model already holds
            // the error when the screen is shown again.
            viewModel.onIntent(LoginIntent.GoogleLoginFailed(msg))
            try {
                // The web login page is taken as the base URL's root: a base ending in "api/v1/"
                // becomes its prefix plus "login". A base without that exact ending keeps its full
                // text, and "login" is added directly after it.
                val baseUrl = sessionManager.getBaseUrl().removeSuffix("api/v1/")
                val loginWebUrl = "${baseUrl}login"
                val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(loginWebUrl))
                // The launch is wrapped so that a failure to open a browser does not escape the
                // result callback; the reported error message then stays the only feedback.
                context.startActivity(browserIntent)
            } catch (browserErr: Exception) {
                // Ignore
            }
        }
    }
    
    // Loading and Error are checked by type alone; the three flags drive the button state, the
    // error banner and the email field state.
    val isLoading = uiState.loginState is OneSpaceUiState.Loading
    val isError = uiState.loginState is OneSpaceUiState.Error
    // A Success counts only when its data is true; a Success carrying false leaves isSuccess
    // false, so the button shows Normal and no navigation happens.
    val isSuccess = uiState.loginState is OneSpaceUiState.Success && (uiState.loginState as OneSpaceUiState.Success<Boolean>).data

    // Keyed on the boolean, so the effect restarts only when isSuccess changes; later
    // recompositions while it stays true do not call onLoginSuccess again.
    LaunchedEffect(isSuccess) {
        if (isSuccess) {
            // The state is reset before the callback runs, so the success is handled once before
            // the screen leaves.
            viewModel.resetState()
            onLoginSuccess()
        }
    }

    // Create gradient background
    val gradient = Brush.radialGradient(
        colors = listOf(
            OneSpaceTheme.colors.backgroundGradientStart,
            OneSpaceTheme.colors.backgroundGradientEnd
        ),
        radius = 1800f
    )

    // The gradient brush fills the whole screen behind the card, and the card is centred on it.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(brush = gradient),
        contentAlignment = Alignment.Center
    ) {
        // The card spans the width minus medium padding on each side; the column inside adds
        // medium padding again and medium spacing between its children.
        OneSpaceCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(SpacingTokens.medium)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(SpacingTokens.medium),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium)
            ) {
                // Brand Header (long-press logo to configure server URL)
                OneSpaceLogo(
                    modifier = Modifier
                        .padding(bottom = SpacingTokens.small)
                        .combinedClickable(
                            onClick = {},
                            onLongClick = {
                                tempServerUrl = sessionManager.getBaseUrl()
                                showServerUrlDialog = true
                            }
                        )
                )

                // The heading uses only the theme's onSurface colour and does not change with
                // login state.
                Text(
                    text = "Sign In",
                    color = OneSpaceTheme.colors.onSurface,
                    fontSize = 24.sp,
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.padding(bottom = SpacingTokens.small)
                )

                // Inline Login Error Banner
                if (isError) {
                    // The safe cast and fallback mean an Error with no message still shows
                    // "Authentication failed".
                    val errorMessage = (uiState.loginState as? OneSpaceUiState.Error)?.message ?: "Authentication failed"
                    // The banner sits on errorContainer with a 1.dp error border at 20% alpha, and
                    // it appears only while loginState is Error.
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(8.dp),
                        color = OneSpaceTheme.colors.errorContainer,
                        border = BorderStroke(1.dp, OneSpaceTheme.colors.error.copy(alpha = 0.2f))
                    ) {
                        // The banner text sets no colour or style of its own, so it takes the
                        // defaults supplied by the Surface.
                        Text(
                            text = errorMessage,
                        )
                    }
                }

                // Inputs Section
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium),
                    horizontalAlignment = Alignment.Start
                ) {
                    // The field's value is read back from the view model state, so typed text
                    // shows only after EmailChanged updates uiState.email.
                    OneSpaceTextField(
                        value = uiState.email,
                        onValueChange = { viewModel.onIntent(LoginIntent.EmailChanged(it)) },
                        label = "Email Address or Mobile Number",
                        state = if (isError) OneSpaceTextFieldState.Error else OneSpaceTextFieldState.Normal,
                        placeholder = "Enter email or mobile number",
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email)
                    )

                    // Input flows the same way as email, and PasswordVisualTransformation masks
                    // the characters on screen while the stored value stays plain text.
                    OneSpaceTextField(
                        value = uiState.password,
                        onValueChange = { viewModel.onIntent(LoginIntent.PasswordChanged(it)) },
                        label = "Password",
                        placeholder = "Enter password",
                        visualTransformation = PasswordVisualTransformation(),
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password)
                    )
                }

                // Extra small gap on top of the column's medium spacing, placed between the form
                // and the main button.
                Spacer(modifier = Modifier.height(SpacingTokens.small))

                // Action Button
                OneSpaceButton(
                    text = "Sign In to Workspace",
                    onClick = { viewModel.onIntent(LoginIntent.SubmitLogin) },
                    modifier = Modifier.fillMaxWidth(),
                    state = when {
                        // Loading is checked first, so the button can show Success only once the
                        // state is no longer Loading.
                        isLoading -> OneSpaceButtonState.Loading
                        isSuccess -> OneSpaceButtonState.Success
                        else -> OneSpaceButtonState.Normal
                    }
                )

                // Divider
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // Both dividers have weight 1f, so they split the width left after the "OR"
                    // label equally.
                    HorizontalDivider(modifier = Modifier.weight(1f), color = OneSpaceTheme.colors.outline)
                    Text(
                        text = "OR",
                        color = OneSpaceTheme.colors.onSurfaceVariant,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.Bold,
                        modifier = Modifier.padding(horizontal = 16.dp)
                    )
                    HorizontalDivider(modifier = Modifier.weight(1f), color = OneSpaceTheme.colors.outline)
                }

                // Google SignIn Outline Button
                Surface(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .clickable {
                            // Launching the client's sign-in intent hands the result back to
                            // googleLauncher's callback above.
                            googleLauncher.launch(googleSignInClient.signInIntent)
                        },
                    shape = RoundedCornerShape(24.dp),
                    color = OneSpaceTheme.colors.surface,
                    border = BorderStroke(1.dp, OneSpaceTheme.colors.outline)
                ) {
                    // The row has no arrangement or padding, so the logo and the label sit side by
                    // side from the start of the button.
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        GoogleLogo()
                        Text(
                            text = "Continue with Google",
                            color = OneSpaceTheme.colors.primary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                }

                // Render URL Config Dialog
                if (showServerUrlDialog) {
                    // Closing the dialog by dismiss or Cancel only hides it; the edited text stays
                    // in tempServerUrl until the next long-press reloads it from the session
                    // manager.
                    AlertDialog(
                        onDismissRequest = { showServerUrlDialog = false },
                        title = { Text("Server URL") },
                        text = {
                            OneSpaceTextField(
                                value = tempServerUrl,
                                onValueChange = { tempServerUrl = it },
                                label = "Server URL"
                            )
                        },
                        confirmButton = {
                            Text(
                                text = "Save",
                                modifier = Modifier.clickable {
                                    // The text is saved as typed; the browser fallback above reads
                                    // the new base URL the next time it runs.
                                    sessionManager.setBaseUrl(tempServerUrl)
                                    showServerUrlDialog = false
                                }
                            )
                        },
                        dismissButton = {
                            Text(
                                text = "Cancel",
                                modifier = Modifier.clickable { showServerUrlDialog = false }
                            )
                        },
                        containerColor = OneSpaceTheme.colors.surface
                    )
                }

                // Spacing between the button area and the footer links, on top of the column's own
                // medium spacing.
                Spacer(modifier = Modifier.height(12.dp))

                // Footer links
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Tapping only calls the caller's onForgotPasswordClick; the screen itself
                    // does not change.
                    Text(
                        text = "Forgot your password?",
                        color = OneSpaceTheme.colors.primary,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier.clickable { onForgotPasswordClick() }
                    )

                    // Static prompt text, followed by a bold link in the primary colour.
                    Row(
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.Start
                    ) {
                        Text(
                            text = "Don't have an account? ",
                            color = OneSpaceTheme.colors.onSurfaceVariant,
                            fontSize = 13.sp,
                        )
                        // Only this text is clickable, so tapping the prompt before it does not
                        // call onSignUpClick.
                        Text(
                            text = "Create Workspace",
                            color = OneSpaceTheme.colors.primary,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.clickable { onSignUpClick() }
                        )
                    }
                }
            }
        }
    }
}
