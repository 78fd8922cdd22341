/*
 * Keeps the chosen Lead as Compose state, so composables reading selectedLead recompose when
 * selectLead or clearSelection changes it.
 */
package com.belrolin.lead

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel

class LeadViewModel : ViewModel() {
    var selectedLead by mutableStateOf<Lead?>(null)
        private set

    fun selectLead(lead: Lead) {
        selectedLead = lead
    }
    
    fun clearSelection() {
        selectedLead = null
    }
}
