/*
 * Checks form input and marks a failure on the widget itself. The EditText checks first clear any
 * old error, then set an error string, and some also move focus to the field or show a Snackbar.
 * Each method returns true when the input passes, so a caller can combine several checks. isName
 * goes through isValid, which reuses hasText for the required case. The Spinner and RadioGroup
 * checks compare the current selection against a placeholder position, a placeholder text or -1.
 */
package np.com.softwel.wfpsp

import android.widget.CheckBox
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import com.google.android.material.snackbar.Snackbar
import java.util.regex.Pattern

class Validation {
    /**
     * Letters and spaces only, at least one character: "abc def" matches, while "abc1" or
     * "abc-def" does not.
     */
    private val nameRegex = "^[a-zA-Z ]+$"

    private val requiredMsg = "Required"
    private val nameMsg = "Alphabets Only"

    fun isName(editText: EditText?, required: Boolean): Boolean {
        return isValid(editText, nameRegex, nameMsg, required)
    }

    /**
     * Empty text fails only when required is set, and then hasText puts the Required error on the
     * field and focuses it. Non-empty text must match the whole regex after trimming, so leading
     * or trailing spaces are ignored.
     */
    private fun isValid(editText: EditText?, regex: String, errMsg: String, required: Boolean): Boolean {

        val text = editText!!.text.toString().trim { it <= ' ' }
        editText.error = null

        // Check if empty text is not allowed.
        if (required && !hasText(editText)) return false

        // Pattern doesn't match.
        if (text.isNotEmpty() && !Pattern.matches(regex, text)) {
            editText.error = errMsg

            return false
        }


        return true
    }

    fun hasText(editText: EditText): Boolean {

        val text = editText.text.toString().trim { it <= ' ' }
        editText.error = null

        if (text.isEmpty()) {
            editText.error = requiredMsg
            editText.requestFocus()
            // Asks the parent to bring the field into view, for example inside a scroll container.
            editText.parent.requestChildFocus(editText, editText)
            return false
        }

        return true
    }

    fun hasText(editText: EditText, message: String?): Boolean {
        val text = editText.text.toString().trim { it <= ' ' }
        editText.error = null
        if (text.isEmpty()) {
            editText.error = message
            editText.requestFocus()
            editText.parent.requestChildFocus(editText, editText)
            // The Snackbar gets the same text as the field error, so message must not be null
            // here.
            Snackbar.make(editText,message!!,Snackbar.LENGTH_LONG).show()
            return false
        }
        return true
    }

    /**
     * Fails only for text that parses to zero, such as "0" or "0.00". Empty or non-numeric text
     * passes, and no error is ever set.
     */
    fun hasTextZero(editText: EditText): Boolean {
        val text = editText.text.toString().trim()
        editText.error = null
        if (text.isNotEmpty()) {
            try {
                if (text.toDouble() == 0.0) {
                    return false
                }
            } catch (ep: Exception) {
                ep.printStackTrace()
            }
        }
        return true
    }

    fun hasZeroValue(editText: EditText, message: String): Boolean {
        val text = editText.text.toString().trim()
        editText.error = null
        // Empty or non-integer text makes toInt throw, which is caught, so the field passes. "0"
        // or "00" fails with the given message.
        try {
            if (text.toInt() == 0) {
                editText.error = message
                return false
            }
        }catch (ep:Exception){
            ep.printStackTrace()
        }
        return true
    }

    fun hasTextLength(editText: EditText, message: String, length:Int): Boolean {
        val text = editText.text.toString().trim()
        editText.error = null
        if (text.length != length) {
            editText.error = message
            return false
        }
        return true
    }

    fun hasTextRoadCode(editText: EditText): Boolean {

        val text = editText.text.toString().trim()
        editText.error = null

        // Accepts exactly seven characters after trimming. Any other length, empty included, gets
        // the Required error.
        if (text.isEmpty() || text.length < 7 || text.length > 7) {
            editText.error = requiredMsg
            return false
        }

        return true
    }

    fun isChecked(checkBox: CheckBox): Boolean {
        //check if checkbox has error or not. if it has no error remove error.
        if (checkBox.isChecked) {
            checkBox.error = null
        }
        if (!checkBox.isChecked) {
            checkBox.error = requiredMsg
            return false
        }
        return true
    }

    fun getSelectedItemPosition(spinner: Spinner, position: Int): Boolean {
        // True when the spinner is not on the given position, for example 0 for a placeholder
        // entry.
        return spinner.selectedItemPosition != position
    }

    fun checkValidSelectedItem(spinner: Spinner, itemName: String): Boolean {
        if (spinner.selectedItem == null) {
            Toast.makeText(spinner.context, "Please select $itemName", Toast.LENGTH_SHORT).show()
            return false
        } else if (spinner.selectedItem.toString().trim() == itemName) {
            val errorText = spinner.selectedView as? TextView
            errorText?.error = ""
            spinner.requestFocus()
            spinner.parent.requestChildFocus(spinner, spinner)
            return false
        }
        return true
    }

    fun getCheckedRadioButtonId(radioGroup: RadioGroup): Boolean {
        // -1 means that no button in the group is checked.
        return radioGroup.checkedRadioButtonId != -1
    }
}
