/*
 * LiveData that delivers each set value once: setValue marks it pending and the first observer
 * wrapper to run clears the flag, so other observers and a re-subscribing observer do not get it.
 */
package com.netflix.mediaclient.ui

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import java.util.concurrent.atomic.AtomicBoolean

class SingleLiveEvent<T> : MutableLiveData<T>() {
  
  private val pending = AtomicBoolean(false)
  
  override fun observe(
      owner: LifecycleOwner,
      observer: Observer<in T>
  ) {
    
    hasActiveObservers()
    
    super.observe(owner) { t ->
      if (pending.compareAndSet(true, false)) {
        observer.onChanged(t)
      }
    }
  }
  
  override fun setValue(t: T?) {
    pending.set(true)
    super.setValue(t)
  }
  
  fun call() {
    // Emits a payload-free event by setting null.
    value = null
  }
  
  companion object
}
