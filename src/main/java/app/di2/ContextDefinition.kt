/*
 * Supplies one fixed Android Context as a Koin definition function.
 */
package app.di2

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextDefinition(
  val context: Context,
  val variant: Int,
) : (Scope, ParametersHolder) -> Context {
  /**
   * Scope and parameters are ignored, so every resolution returns the same stored context.
   */
  override fun invoke(p1: Scope, p2: ParametersHolder): Context {
    return context
  }
}
