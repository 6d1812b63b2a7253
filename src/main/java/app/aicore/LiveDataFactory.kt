package app.aicore

import androidx.lifecycle.MutableLiveData

/**
 * Makes the result LiveData of an AI view model on first use (the view models hold it lazily).
 */
enum class LiveDataFactory : () -> MutableLiveData<Any?> {
    IMAGE_CAPTION,
    SHAPE_RECOGNITION;

    /**
     * Each call makes a new, empty LiveData; the constant only labels it.
     */
    override fun invoke(): MutableLiveData<Any?> = MutableLiveData()
}
