package np.com.softwel.wfpsp.activities

import android.text.Editable
import android.text.TextWatcher
import np.com.softwel.wfpsp.Validation

class ObsNotesTextWatcher internal constructor (private val validation: Validation, observ: NewConstructionObservation) :
    TextWatcher {
    private val observation: NewConstructionObservation

    init {
        observation = observ
    }
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
    }
    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
    /**
     * Restores the standard edit box background once the notes field has text again; clearing it
     * later leaves the background unchanged here.
     */
    override fun afterTextChanged(editable: Editable) {
        if (validation.hasText(observation.obs_notes)) {
            observation.obs_notes.setBackgroundResource(android.R.drawable.editbox_background)
        }
    }
}
