// Stand-in for the platform's clean-architecture view model (com.calverex.smart.aac.clean.platform.viewmodel.BaseViewModel).
package com.calverex.smart.aac.clean.platform.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.calverex.smart.aac.clean.core.exception.Failure

abstract class BaseViewModel : ViewModel() {
    private val _failure = MutableLiveData<Failure>()
    val failure: LiveData<Failure> = _failure

    protected open fun handleFailure(failure: Failure) {
        _failure.value = failure
    }
}
