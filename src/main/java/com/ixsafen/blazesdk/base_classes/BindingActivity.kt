/*
 * Provides a base activity that inflates a ViewBinding through a lambda passed to its constructor
 * and sets the binding's root as the content view. The base context is wrapped with the SDK's
 * forced layout direction before the activity uses it. Subclasses may read binding only after
 * onCreate has run, and failures during creation go to the SDK's global catcher instead of
 * propagating.
 */
package com.ixsafen.blazesdk.base_classes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.ixsafen.blazesdk.extentions.withLayoutDirection
import com.ixsafen.blazesdk.shared.BlazeSDK

/**
 * Abstract base class for activities that use binding.
 *
 * @param B The type of [ViewBinding] that will be used. This type parameter is constrained to classes that extend from [ViewBinding].
 * @property bindingInflater A lambda function that inflates the [ViewBinding] for the activity.
 * This lambda receives a [LayoutInflater] and returns the inflated [ViewBinding].
 */
internal abstract class BindingActivity<B : ViewBinding>(private val bindingInflater: (LayoutInflater) -> B) :
    AppCompatActivity() {

    /**
     * The [ViewBinding] instance associated with the activity.
     * This variable is initialized in the [onCreate] method.
     */
    lateinit var binding: B


    override fun attachBaseContext(base: Context) {
        // This runs before onCreate, so the wrapped context is the one behind layoutInflater and
        // resources when the binding is inflated.
        super.attachBaseContext(base.withLayoutDirection(BlazeSDK.forceLayoutDirection))
    }

    /**
     * This method is called when the activity is first created. Any error thrown here is reported to the SDK's
     * global throwable catcher. The main operations performed here include initializing the [ViewBinding] instance
     * and setting the content view of the activity.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down, this Bundle
     * contains the data it most recently supplied in onSaveInstanceState(Bundle). Otherwise, it is null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // If super.onCreate or the inflation throws, binding stays uninitialized, and any later
        // read of it throws UninitializedPropertyAccessException outside this catch.
        try {
            super.onCreate(savedInstanceState)
            binding = bindingInflater(layoutInflater)
            setContentView(binding.root)
        } catch (e: Throwable) {
            BlazeSDK.globalThrowableCatcher(e, null)
        }
    }
}
