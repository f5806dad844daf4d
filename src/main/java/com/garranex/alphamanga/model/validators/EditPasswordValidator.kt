package com.garranex.alphamanga.model.validators

import com.garranex.alphamanga.model.register.FirstRegisterModel
import com.garranex.alphamanga.model.validators.results.ValidationResult

/**
 * The password form's rules: the current password (or reset key) is given, the new one has the length
 * registration asks for, and the confirmation repeats it.
 */
class EditPasswordValidator {
    /**
     * Every rule is checked, so several field names can come back at once, in the form's order.
     */
    fun validateEditingPassword(current: String, new: String, confirm: String): ValidationResult =
        ValidationResult(listOfNotNull(
            "current".takeIf { current.isEmpty() },
            "new".takeUnless { FirstRegisterModel.validatePassword(new) },
            "confirm".takeIf { confirm != new },
        ))
}
