/*
 * Holds shared instances of the signup screen's composable content, created once when the object
 * is first loaded and reused on every recomposition. Each value wraps a block with
 * composableLambdaInstance under a fixed integer key with tracking off. It is then cast to the
 * Function2 or Function3 shape that the Compose runtime calls with a Composer and a changed-flags
 * Int. The first three blocks draw nothing, one draws the OTP section title, and one draws the
 * Google verification button label.
 */
@file:Suppress("ktlint", "UNCHECKED_CAST")

package com.zenlario.app.features.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function3

// Shared composable lambdas used by the signup screen.
internal object `ComposableSingletons$SignupScreenKt` {
  /**
   * The body is empty, so this fills a RowScope content slot without adding anything to the row.
   */
  internal val lambda_1: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
      -98515583,
      false,
      @Composable { _: RowScope ->
      },
    ) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_2: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
      -377423840,
      false,
      @Composable { _: RowScope ->
      },
    ) as Function3<RowScope, Composer, Int, Unit>

  internal val lambda_3: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
      -1931769055,
      false,
      @Composable { _: RowScope ->
      },
    ) as Function3<RowScope, Composer, Int, Unit>

  // Title of the email OTP verification section.
  internal val lambda_4: Function2<Composer, Int, Unit> =
    composableLambdaInstance(
      -200763524,
      false,
      @Composable {
        // Takes titleMedium from the theme and changes only the weight.
        Text(
          "Verify Email OTP",
          fontWeight = FontWeight.Bold,
          style = MaterialTheme.typography.titleMedium,
        )
      },
    ) as Function2<Composer, Int, Unit>

  // Content of the button that verifies the email through Google.
  internal val lambda_5: Function3<RowScope, Composer, Int, Unit> =
    composableLambdaInstance(
      305991667,
      false,
      @Composable { _: RowScope ->
        GoogleLogo()
        // Puts an 8dp gap between the logo and the label.
        Spacer(Modifier.width(8.dp))
        // The explicit 11sp size replaces the font size of the inherited text style.
        Text(
          "Verify Email via Google instead",
          fontSize = 11.sp,
          fontWeight = FontWeight.SemiBold,
        )
      },
    ) as Function3<RowScope, Composer, Int, Unit>
}
