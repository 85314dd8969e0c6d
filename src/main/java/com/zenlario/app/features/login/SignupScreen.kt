/*
 * Renders the signup form as one scrolling column. Every field reads from the view model's state
 * and writes back by sending a SignupIntent, so the screen itself only keeps the dropdown's open
 * flag. The email can be confirmed in two ways: through the OTP dialog, shown while showOtpDialog
 * is true, or through a Google account picker whose result becomes one of three intents.
 * Navigation is not decided here. A one-time effect collects the view model's uiEvent stream and
 * hands it to SignupNavigationCollector along with the two callbacks. The submit button's label
 * and the Google verify button's visibility both follow isEmailGoogleVerified.
 */
package com.zenlario.app.features.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.zenlario.app.core.architecture.OneSpaceUiState
import com.zenlario.app.core.designsystem.components.OneSpaceButton
import com.zenlario.app.core.designsystem.components.OneSpaceButtonState
import com.zenlario.app.core.designsystem.components.OneSpaceTextField
import com.zenlario.app.core.designsystem.components.OneSpaceTextFieldState
import com.zenlario.app.core.designsystem.icons.OneSpaceIcons
import com.zenlario.app.core.designsystem.tokens.SpacingTokens
import com.zenlario.app.features.login.presentation.SignupIntent
import com.zenlario.app.features.login.presentation.SignupUiState
import com.zenlario.app.features.login.presentation.SignupViewModel

/**
 * Signup Screen featuring registration with complete onboarding data.
 * Workspace type selector lets users pick the type of workspace to register.
 * Fully reusing the OneSpace Material 3 Design System atomic primitives.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SignupScreen(
    viewModel: SignupViewModel,
    modifier: Modifier = Modifier,
    onBackToLogin: () -> Unit = {},
    onSignupSuccess: () -> Unit = {}
) {
    // collectAsState recomposes the screen on every new state. Field values come only from this
    // snapshot, so typed text appears after the view model has handled the change intent and
    // emitted a new state.
    val uiState by viewModel.state.collectAsState()
    // The scroll position is remembered across recompositions, so the form keeps its place when
    // state changes, for example when the error box appears.
    val scrollState = rememberScrollState()
    
    // Internal state to manage workspace type dropdown state
    var isWorkspaceTypeDropdownExpanded by remember { mutableStateOf(false) }



    // The context is read here during composition because the lambda passed to remember is not
    // composable and cannot read CompositionLocals itself.
    val context = androidx.compose.ui.platform.LocalContext.current

    // remember has no keys, so the options are built once when the screen enters composition.
    // requestIdToken and requestEmail ask for the ID token and the email that the launcher's
    // result handler reads below.
    val gso = remember {
        com.google.android.gms.auth.api.signin.GoogleSignInOptions.Builder(com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com") // Web Client ID
            .requestEmail()
            .build()
    }
    // The client is created once and shared by both Google verify buttons, each of which launches
    // its signInIntent.
    val googleSignInClient = remember { com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(context, gso) }

    // The launcher is registered during composition, so launch may only be called from callbacks
    // such as onClick, never while composing. Its result lambda runs after the picker closes,
    // including when the user backs out.
    val googleLauncher = androidx.activity.compose.rememberLauncherForActivityResult(
        contract = androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
    ) { result ->
        try {
            // If the returned task failed, getResult throws instead of returning an account, so
            // cancelled or failed sign-ins go to the catch block and become GoogleSignupFailed.
            val task = com.google.android.gms.auth.api.signin.GoogleSignIn.getSignedInAccountFromIntent(result.data)
            val account = task.getResult(com.google.android.gms.common.api.ApiException::class.java)
            val verifiedEmail = account?.email
            val userName = account?.displayName
            val idToken = account?.idToken
            
            if (!verifiedEmail.isNullOrEmpty()) {
                viewModel.onIntent(SignupIntent.GoogleEmailVerified(verifiedEmail, userName))
            } else if (!idToken.isNullOrEmpty()) {
                viewModel.onIntent(SignupIntent.SubmitGoogleSignup(idToken))
            } else {
                // Reached only when both the email and idToken are null or empty, which includes
                // the case of a null account.
                viewModel.onIntent(SignupIntent.GoogleSignupFailed("Google Sign-In returned an empty email."))
            }
        } catch (e: Throwable) {
            // Falls back from localizedMessage to message to a fixed text, so the failure intent
            // always gets a non-null string.
            val msg = e.localizedMessage ?: e.message ?: "Google Verification Failed"
            viewModel.onIntent(SignupIntent.GoogleSignupFailed(msg))
        }
    }

    // The Unit key starts this collection once when the screen enters composition and cancels it
    // when the screen leaves. Recomposition does not restart it.
    androidx.compose.runtime.LaunchedEffect(Unit) {
        // Each event emitted on uiEvent goes to a SignupNavigationCollector built from the two
        // callbacks captured when the effect started.
        viewModel.uiEvent.collect(SignupNavigationCollector(onBackToLogin, onSignupSuccess))
    }
    
    // Map value to display text for UI, but store value as key completely dynamic
    val workspaceTypes = listOf(
        "library" to "Library / Study Space"
    )
    // Any workspaceType without a matching entry, such as an empty string, shows the library
    // label, so the read-only field never appears blank.
    val currentWorkspaceTypeLabel = workspaceTypes.find { it.first == uiState.workspaceType }?.second ?: "Library / Study Space"

    // Only the exact value "gym" switches both the label and the placeholder. Every other
    // workspaceType uses the library wording.
    val libraryNameLabel = if (uiState.workspaceType == "gym") "Gym / Fitness Center Name" else "Library Name"
    val libraryNamePlaceholder = if (uiState.workspaceType == "gym") "Gold's Gym" else "Smart Library"

    // Smooth premium gradient background
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(
                Brush.radialGradient(
                    colors = listOf(
                        MaterialTheme.colorScheme.surfaceVariant,
                        MaterialTheme.colorScheme.background
                    ),
                    radius = 1800f
                )
            )
            .padding(SpacingTokens.medium),
        contentAlignment = Alignment.TopStart
    ) {
        // Layout content container
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(SpacingTokens.medium)
        ) {
            // The column's spacedBy already puts SpacingTokens.medium between its children, so
            // each Spacer adds to that gap. This one gives the title extra top room.
            Spacer(modifier = Modifier.height(SpacingTokens.medium))

            // Header Title
            Column {
                Text(
                    text = "Create Workspace",
                    style = MaterialTheme.typography.displayLarge.copy(
                        color = MaterialTheme.colorScheme.onBackground,
                        fontWeight = FontWeight.Bold
                    )
                )
                // The nested column has no arrangement, so this spacer is the only gap between the
                // title and the subtitle.
                Spacer(modifier = Modifier.height(SpacingTokens.small))
                Text(
                    text = "Register your workspace management dashboard.",
                    style = MaterialTheme.typography.bodyMedium.copy(
                        color = MaterialTheme.colorScheme.onSurfaceVariant
                    )
                )
            }

            // Combined with the spacedBy gaps on both sides, this spacer leaves about three times
            // the medium spacing between the header and the first field.
            Spacer(modifier = Modifier.height(SpacingTokens.medium))

            // Input 1: Full Name
            OneSpaceTextField(
                value = uiState.fullName,
                onValueChange = { viewModel.onIntent(SignupIntent.FullNameChanged(it)) },
                label = "Full Name",
                placeholder = "John Doe",
                leadingIcon = OneSpaceIcons.profile
            )

            // Input 2: Workspace Type Dropdown selector
            ExposedDropdownMenuBox(
                expanded = isWorkspaceTypeDropdownExpanded,
                onExpandedChange = { isWorkspaceTypeDropdownExpanded = it }
            ) {
                // The Disabled state and the empty onValueChange keep this field read-only.
                // menuAnchor lets the dropdown menu position itself against this field.
                OneSpaceTextField(
                    value = currentWorkspaceTypeLabel,
                    onValueChange = { /* Read-only selection */ },
                    label = "Choose Your Workspace Type",
                    modifier = Modifier.menuAnchor(),
                    state = OneSpaceTextFieldState.Disabled,
                    leadingIcon = OneSpaceIcons.settings
                )

                // ExposedDropdownMenu needs no import because it is a member of
                // ExposedDropdownMenuBox's scope. Dismissing the menu by tapping outside only
                // closes it and leaves workspaceType unchanged.
                ExposedDropdownMenu(
                    expanded = isWorkspaceTypeDropdownExpanded,
                    onDismissRequest = { isWorkspaceTypeDropdownExpanded = false }
                ) {
                    // Each item sends its key, not its display label, so state holds "library"
                    // while the field shows the readable label. Choosing an item also closes the
                    // menu.
                    workspaceTypes.forEach { (key, label) ->
                        DropdownMenuItem(
                            text = { Text(label) },
                            onClick = {
                                viewModel.onIntent(SignupIntent.WorkspaceTypeChanged(key))
                                isWorkspaceTypeDropdownExpanded = false
                            }
                        )
                    }
                }
            }

            // Input 3: Workspace Name / Library Name (Dynamic label based on workspace type)
            OneSpaceTextField(
                value = uiState.libraryName,
                onValueChange = { viewModel.onIntent(SignupIntent.LibraryNameChanged(it)) },
                label = libraryNameLabel,
                placeholder = libraryNamePlaceholder,
                leadingIcon = OneSpaceIcons.home
            )

            // Input 4: Email Address + Google Verify
            Column {
                // weight(1f) on the text field gives the button its natural width and the field
                // the rest of the row. When the button is hidden, the field fills the whole row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    OneSpaceTextField(
                        value = uiState.email,
                        onValueChange = { viewModel.onIntent(SignupIntent.EmailChanged(it)) },
                        label = "Email Address",
                        placeholder = "owner@company.example",
                        leadingIcon = OneSpaceIcons.mail,
                        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
                        modifier = Modifier.weight(1f)
                    )

                    // The button shows only while the email is unverified. Once
                    // isEmailGoogleVerified is true, the button disappears and the confirmation
                    // line below appears instead.
                    if (!uiState.isEmailGoogleVerified) {
                        Spacer(modifier = Modifier.width(8.dp))
                        OutlinedButton(
                            onClick = {
                                try {
                                    // Launch native Google Sign-In intent account picker overlay
                                    val signInIntent = googleSignInClient.signInIntent
                                    // launch can throw, for example when no activity can handle
                                    // the intent. The catch reports this as GoogleSignupFailed
                                    // instead of letting the app crash.
                                    googleLauncher.launch(signInIntent)
                                } catch (e: Exception) {
                                    // If localizedMessage is null, string interpolation ends the
                                    // message with the text "null".
                                    viewModel.onIntent(SignupIntent.GoogleSignupFailed("Google Verify failed: ${e.localizedMessage}"))
                                }
                            },
                            modifier = Modifier.padding(top = 16.dp).height(48.dp),
                            shape = MaterialTheme.shapes.medium,
                            contentPadding = PaddingValues(horizontal = 8.dp, vertical = 0.dp)
                        ) {
                            Text(
                                text = "Verify via Google",
                                style = MaterialTheme.typography.labelSmall,
                                maxLines = 1
                            )
                        }
                    }
                }

                // This is the inverse of the condition above, so exactly one of the verify button
                // and the confirmation line is visible.
                if (uiState.isEmailGoogleVerified) {
                    Spacer(modifier = Modifier.height(4.dp))
                    Text(
                        text = "✅ Email verified via Google",
                        style = MaterialTheme.typography.bodySmall.copy(fontWeight = FontWeight.Bold),
                        color = MaterialTheme.colorScheme.primary
                    )
                }
            }

            // Input 5: Mobile Number
            OneSpaceTextField(
                value = uiState.mobileNumber,
                onValueChange = { viewModel.onIntent(SignupIntent.MobileNumberChanged(it)) },
                label = "Mobile Number",
                placeholder = "9876543210",
                leadingIcon = OneSpaceIcons.phone,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
            )

            // Input 6: Password
            OneSpaceTextField(
                value = uiState.password,
                onValueChange = { viewModel.onIntent(SignupIntent.PasswordChanged(it)) },
                label = "Password",
                placeholder = "••••••••",
                leadingIcon = OneSpaceIcons.settings,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
                visualTransformation = PasswordVisualTransformation()
            )

            // Input 7: Coupon Code (Optional)
            OneSpaceTextField(
                value = uiState.couponCode,
                onValueChange = { viewModel.onIntent(SignupIntent.CouponCodeChanged(it)) },
                label = "Promo / Coupon Code (Optional)",
                placeholder = "WELCOME30",
                leadingIcon = OneSpaceIcons.info
            )

            // Error Message Display
            val errorState = uiState.signupState as? OneSpaceUiState.Error
            // Only an Error signupState shows this box. Any other state, including Loading, adds
            // nothing here.
            if (errorState != null) {
                Surface(
                    modifier = Modifier.fillMaxWidth(),
                    shape = MaterialTheme.shapes.small,
                    color = MaterialTheme.colorScheme.errorContainer
                ) {
                    Text(
                        text = errorState.message,
                        modifier = Modifier.padding(SpacingTokens.medium),
                        color = MaterialTheme.colorScheme.onErrorContainer,
                        style = MaterialTheme.typography.bodyMedium,
                        textAlign = TextAlign.Center
                    )
                }
                Spacer(modifier = Modifier.height(SpacingTokens.small))
            }

            Spacer(modifier = Modifier.height(SpacingTokens.medium))

            // Action 1: Create Account Button
            val isLoading = uiState.signupState is OneSpaceUiState.Loading
            // The label changes with isEmailGoogleVerified, but the click always sends
            // SubmitSignup, so any difference between the OTP path and the create path lies in how
            // the view model handles that one intent.
            OneSpaceButton(
                text = if (uiState.isEmailGoogleVerified) "Create Workspace" else "Send Verification OTP",
                onClick = { viewModel.onIntent(SignupIntent.SubmitSignup) },
                modifier = Modifier.fillMaxWidth(),
                state = if (isLoading) OneSpaceButtonState.Loading else OneSpaceButtonState.Normal
            )

            // Action 2: Navigate Back to Login Link
            TextButton(
                onClick = onBackToLogin,
                modifier = Modifier.align(Alignment.CenterHorizontally)
            ) {
                Text(
                    text = "Already have a workspace? Sign in here",
                    color = MaterialTheme.colorScheme.primary,
                    style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold)
                )
            }

            // Bottom room so the sign-in link can scroll clear of the screen edge.
            Spacer(modifier = Modifier.height(SpacingTokens.large))
        }

        // OTP Verification Dialog Code Entry Dialog
        if (uiState.showOtpDialog) {
            // The dialog sits after the column inside the box, so it draws above the form. Tapping
            // outside or pressing back sends DismissOtpDialog, and the dialog closes only once the
            // view model sets showOtpDialog to false.
            AlertDialog(
                onDismissRequest = { viewModel.onIntent(SignupIntent.DismissOtpDialog) },
                title = {
                    Text(
                        text = "Verify Your Email",
                        style = MaterialTheme.typography.titleLarge.copy(fontWeight = FontWeight.Bold)
                    )
                },
                text = {
                    Column(
                        modifier = Modifier.fillMaxWidth(),
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        horizontalAlignment = Alignment.Start
                    ) {
                        // The text uses the same uiState.email as the form. While the dialog is
                        // open the form cannot be edited, so this is the address the code was sent
                        // to.
                        Text(
                            text = "We sent an OTP code to ${uiState.email}. Please enter it below to complete registration.",
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurfaceVariant
                        )
                        Spacer(modifier = Modifier.height(SpacingTokens.small))
                        
                        // KeyboardType.Number only chooses the keyboard. It does not limit input
                        // to digits or to six characters, so OtpChanged can receive any text.
                        OneSpaceTextField(
                            value = uiState.otp,
                            onValueChange = { viewModel.onIntent(SignupIntent.OtpChanged(it)) },
                            label = "Enter 6-digit OTP",
                            placeholder = "123456",
                            leadingIcon = OneSpaceIcons.check,
                            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number)
                        )

                        // OTP errors come from otpState, which is separate from signupState, so
                        // they show inside the dialog rather than in the form's error box.
                        val otpError = uiState.otpState as? OneSpaceUiState.Error
                        if (otpError != null) {
                            Text(
                                text = otpError.message,
                                style = MaterialTheme.typography.bodySmall,
                                color = MaterialTheme.colorScheme.error
                            )
                        }

                        Spacer(modifier = Modifier.height(8.dp))
                        
                        // A second entry point to the same launcher. A successful pick goes
                        // through the same result handler as the form's button, giving an
                        // alternative to typing the code.
                        OutlinedButton(
                            onClick = {
                                try {
                                    val signInIntent = googleSignInClient.signInIntent
                                    googleLauncher.launch(signInIntent)
                                } catch (e: Exception) {
                                    viewModel.onIntent(SignupIntent.GoogleSignupFailed("Google Verify failed: ${e.localizedMessage}"))
                                }
                            },
                            modifier = Modifier.fillMaxWidth().height(42.dp),
                            shape = MaterialTheme.shapes.medium
                        ) {
                            Text(text = "Verify Instead with Google", style = MaterialTheme.typography.labelMedium)
                        }
                    }
                },
                confirmButton = {
                    val isLoading = uiState.otpState is OneSpaceUiState.Loading
                    Button(
                        onClick = { viewModel.onIntent(SignupIntent.SubmitOtpVerification) },
                        enabled = !isLoading
                    ) {
                        // The button is disabled while verifying, so repeated taps cannot send
                        // SubmitOtpVerification again until otpState leaves Loading.
                        if (isLoading) {
                            // The button is disabled while this label shows, so the text is the
                            // only sign that verification is in progress.
                            Text("Verifying...")
                        } else {
                            Text("Verify & Secure Account")
                        }
                    }
                },
                dismissButton = {
                    TextButton(
                        onClick = { viewModel.onIntent(SignupIntent.ResendOtpClicked) }
                    ) {
                        // Resend sits in the dismiss slot, so the dialog has no button that closes
                        // it. Only onDismissRequest sends DismissOtpDialog.
                        Text("Resend OTP")
                    }
                }
            )
        }
    }
}
