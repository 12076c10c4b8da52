/*
 * Restores the default edit-box background on the observation's notes field after an edit leaves
 * it with text. beforeTextChanged and onTextChanged are empty.
 */
package np.com.softwel.wfpsp.activities

import android.text.Editable
import android.text.TextWatcher
import np.com.softwel.wfpsp.Validation

class ObsNotesTextWatcher internal constructor (private val validation: Validation, private val observation: NewConstructionObservation) :
    TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable) {
        // validation.hasText is applied to observation.obs_notes, not to s. When it reports no
        // text, the background is left untouched.
        if (validation.hasText(observation.obs_notes)) {
            observation.obs_notes.setBackgroundResource(android.R.drawable.editbox_background)
        }
    }
}
