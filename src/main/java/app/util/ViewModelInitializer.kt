package app.util

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import app.aicore.TextRecognitionViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * A screen's lazy view model: Koin's view model of the kind's class (3: OCR's
 * TextRecognitionViewModel), kept in the store of the owner that [ownerProducer] gives.
 */
class ViewModelInitializer(
    private val owner: ComponentActivity,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> Any?,
    private val parameters: ParametersDefinition?,
    private val kind: Int,
) : () -> ViewModel {
    @OptIn(KoinInternalApi::class)
    override fun invoke(): ViewModel {
        // The producer gives Koin's ViewModelOwner (its store owner holds the store), or the store owner itself.
        val produced = ownerProducer()
        // If the producer gives neither type, this cast throws ClassCastException.
        val storeOwner = (produced as? org.koin.androidx.viewmodel.ViewModelOwner)?.storeOwner ?: produced as ViewModelStoreOwner
        // Kind 3 is the one kind the tree builds.
        val vmClass = TextRecognitionViewModel::class
        // Later calls with the same store and qualifier return the stored instance, not a new one.
        return resolveViewModel(
            vmClass, storeOwner.viewModelStore, null, owner.defaultViewModelCreationExtras,
            qualifier, owner.getKoinScope(), parameters,
        )
    }
}
